package unnamed;

/**
 * Callbacks that DelimiterScanner calls in text order: appendText for text outside delimiters,
 * resolveTag with the inner text and the index of the closing delimiter.
 */
public interface TokenHandler {
    void appendText(String text);
    void resolveTag(String path, int cursor);
}
