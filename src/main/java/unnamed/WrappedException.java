/*
 * Checked exception that pairs a message with its underlying cause.
 */
package unnamed;

public final class WrappedException extends Exception {
	private static final long serialVersionUID = 2420861893073139740L;
	public WrappedException(String message, Throwable cause) {
		super(message, cause);
	}

}
