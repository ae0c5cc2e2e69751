package unnamed;

/**
 * Process-wide state of the main screen: initialized is true once FenrovelActivity has set up its
 * first inner view, and false again after each application initialisation.
 */
public final class AppState {
    private static final AppState instance = new AppState();

    public volatile boolean initialized = false;

    private AppState() {
    }

    public static AppState getInstance() {
        return instance;
    }
}
