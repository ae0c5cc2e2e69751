/*
 * Checked exception that carries a category from EXCEPTION_TYPE and a key, with an optional
 * message turned into text by String.valueOf.
 */
package com.fenrovel.common.utils.exception;

public class FenrovelException extends Exception
{
  public static final String BAD_REQUEST = "bad_request";
  public static final String BAD_RESPONSE = "bad_response";
  public static final String BAD_CONFIG = "bad_config";
  public static final String BAD_TIMEOUT = "bad_timeout";
  private static final long serialVersionUID = 9128796696050102455L;
  private final EXCEPTION_TYPE type;
  private final String key;
  private final String message;

  public FenrovelException(EXCEPTION_TYPE type, String key)
  {
    this(type, key, null);
  }

  /**
   * The message is not passed to the Exception constructor; getMessage supplies it and falls back
   * to the key when it is null, so a null message with key "bad_config" reports "bad_config".
   */
  public FenrovelException(EXCEPTION_TYPE type, String key, Object message) {
    this.type = type;
    this.key = key;
    if (message != null)
      this.message = String.valueOf(message);
    else
      this.message = null;
  }

  public String getKey()
  {
    return this.key;
  }

  @Override
  public String getMessage()
  {
    return this.message != null ? this.message : getKey();
  }

  public EXCEPTION_TYPE getType()
  {
    return this.type;
  }

  public enum EXCEPTION_TYPE
  {
    error, info, repeat;
  }
}
