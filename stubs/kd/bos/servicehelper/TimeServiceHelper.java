package kd.bos.servicehelper;

import java.util.Date;

/**
 * Platform stand-in: the server time, here the local clock.
 */
public class TimeServiceHelper {

    public static Date now() {
        return new Date();
    }
}
