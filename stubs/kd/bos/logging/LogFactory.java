package kd.bos.logging;

/**
 * Platform stand-in: hands out loggers.
 */
public class LogFactory {

    public static Log getLog(Class<?> type) {
        return new Log(type.getSimpleName());
    }
}
