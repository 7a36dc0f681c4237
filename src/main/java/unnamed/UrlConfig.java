package unnamed;

/** The address the link item opens, read from the "game.url" setting (an application or system property). */
public final class UrlConfig {
    public static String getUrl() {
        String url = mian.MyMid.mymid.getAppProperty("game.url");
        if (url == null) {
            url = System.getProperty("game.url");
        }
        return url;
    }
}
