package unnamed;

/**
 * Checks the server for a newer version of the software and its files.
 */
public interface UpdateChecker {
    /** The check made in the background, without dialogs. */
    void checkAutoUpdate();

    /** The check the user asks for. */
    void checkManualUpdate();
}
