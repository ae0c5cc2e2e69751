package unnamed;

/**
 * Gives the text that a progress bar shows beside itself.
 */
public interface ProgressFormatter {
    String format();
}
