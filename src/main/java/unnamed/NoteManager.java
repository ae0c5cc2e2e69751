package unnamed;

/**
 * Holds the process's one NoteKit.
 */
public final class NoteManager {
    private static final NoteKit kit = new NoteKit();

    private NoteManager() {
    }

    public static NoteKit getInstance() {
        return kit;
    }
}
