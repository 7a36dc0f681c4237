package unnamed;

/**
 * The game's settings, each an application or system property: "game.url", the address the link
 * item opens, and "game.mall", "true" to offer the in-app mall when exp or gold is short.
 */
public final class UrlConfig {
    public static String getUrl() {
        return setting("game.url");
    }

    /** The setting's value, from the MIDlet's properties, else the system's; null when unset. */
    public static String setting(String name) {
        // The MIDlet's property wins over a system property of the same name. The test phone
        // supplies "game.url" as a system property.
        String value = mian.MyMid.mymid.getAppProperty(name);
        if (value == null) {
            value = System.getProperty(name);
        }
        return value;
    }
}
