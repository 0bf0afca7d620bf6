package kd.epm.epbs.common.util;

/**
 * Base-service stand-in: string checks.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
