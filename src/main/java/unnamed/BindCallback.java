package unnamed;

/**
 * Registered with FenrovelActivity to hear the result of an account bind.
 */
public interface BindCallback {
}
