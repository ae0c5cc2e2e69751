package unnamed;

/**
 * The modes that the app's background work runs in: which information feeds (RSS, weather) are
 * refreshed when the flash view hides, whether advertises are refreshed after the documents load
 * (the back stack push), and whether the periodic connection may be started from the IPC service.
 */
public final class BackStackChecker {
    private static final int MODE_RSS = 1;
    private static final int MODE_WEATHER = 2;
    private static final int MODE_ALL = MODE_RSS | MODE_WEATHER;

    private static final int mode = MODE_ALL;
    private static final boolean pushBackStack = true;
    private static final boolean active = true;

    private BackStackChecker() {
    }

    /**
     * True when only the RSS feed is refreshed.
     */
    public static boolean isRssMode() {
        return mode == MODE_RSS;
    }

    /**
     * True when only the weather is refreshed.
     */
    public static boolean isWeatherMode() {
        return mode == MODE_WEATHER;
    }

    /**
     * True when both the RSS feed and the weather are refreshed.
     */
    public static boolean isAllMode() {
        return mode == MODE_ALL;
    }

    public static boolean shouldPushBackStack() {
        return pushBackStack;
    }

    public static boolean isActive() {
        return active;
    }
}
