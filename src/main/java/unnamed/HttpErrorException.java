package unnamed;

import java.io.IOException;

/**
 * http error exception.
 */
public final class HttpErrorException extends IOException {

	private static final long serialVersionUID = 6960690717950970376L;

	private final int code;

	private final String detail;

	public HttpErrorException(int code, String detail) {
		this.code = code;
		this.detail = detail;
	}

	/**
	 * For example, code 500 with detail "x" gives "code:500 error:x".
	 */
	public final String getMessage() {
		return "code:" + code + " error:" + detail;
	}
}
