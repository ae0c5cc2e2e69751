/*
 * Checked exception for a send attempt worth repeating; StatisticsReporter answers it by resending
 * to the same address.
 */
package unnamed;

public final class RetryableSendException extends Exception {
	private static final long serialVersionUID = -6096412961747027704L;

	public RetryableSendException() {
	}

	public RetryableSendException(String message) {
		super(message);
	}

	public RetryableSendException(String message, Throwable cause) {
		super(message, cause);
	}
}
