package unnamed;

public final class Constants {
    /** Timeout of every API request, in milliseconds. */
    public static final Integer REQUEST_TIMEOUT = 30000;
    public static final boolean DEFAULT_PURCHASED_AD_FREE = false;
    /** The backend's address (setting "server.url"); the API paths are appended to it when a request is built. */
    public static String serverUrl = System.getProperty("server.url", "https://203.0.113.10");
}
