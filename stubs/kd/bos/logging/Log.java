package kd.bos.logging;

import java.util.regex.Matcher;

/**
 * Platform stand-in: a logger that prints to stderr, filling each {} with the next argument.
 */
public class Log {

    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void info(String format, Object... args) {
        for (Object arg : args) {
            format = format.replaceFirst("\\{}", Matcher.quoteReplacement(String.valueOf(arg)));
        }
        System.err.println("INFO  " + name + " - " + format);
    }

    public void error(String message, Throwable e) {
        System.err.println("ERROR " + name + " - " + message + ": " + e);
    }
}
