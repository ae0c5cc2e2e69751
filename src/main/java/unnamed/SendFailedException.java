/*
 * Checked exception for a send that is not retried on the same address; report then tries the next
 * address.
 */
package unnamed;

public final class SendFailedException extends Exception {
	private static final long serialVersionUID = -6532100652537105096L;

	public SendFailedException() {
	}

	public SendFailedException(String message) {
		super(message);
	}

	public SendFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
