package unnamed;

/**
 * Told the new count whenever a counter changes.
 */
public interface CountChangeListener {
    void onCountChanged(int count);
}
