package kd.bos.dataentity.resource;

/**
 * Platform stand-in: resource lookup. There is one language, so the given text is the text.
 */
public class ResManager {

    /**
     * Key, project and args are ignored and the text comes back as given, while the platform looks
     * the text up by key for the user's language.
     */
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
