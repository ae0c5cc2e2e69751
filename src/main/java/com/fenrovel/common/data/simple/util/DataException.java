package com.fenrovel.common.data.simple.util;

/**
 * Thrown when a beans document or a property value does not fit.
 */
public class DataException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DataException(String message) {
		super(message);
	}

	public DataException(String message, Throwable cause) {
		super(message, cause);
	}
}
