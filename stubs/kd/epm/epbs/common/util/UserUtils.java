package kd.epm.epbs.common.util;

/**
 * Base-service stand-in for sign-in: there is one local user, id 1.
 */
public class UserUtils {

    public static Long getUserId() {
        return 1L;
    }
}
