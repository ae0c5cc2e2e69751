/*
 * Builds the URL-encoded query part of one UA event. The constructor can seed an "action" pair,
 * and each add call appends one more pair, with '&' before every pair except the first. toQuery
 * returns the text built so far. The KEY_ constants name the query keys used here and by the UA
 * provider.
 */
package com.fenrovel.connection.stat;

import com.fenrovel.common.utils.Cross;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UAData
  implements Cross
{
  protected static final String KEY_ACTION = "action";
  public static final String KEY_ALERT = "alert";
  protected static final String KEY_APN = "apn";
  public static final String KEY_BUTTON = "button";
  protected static final String KEY_DEVICE = "device";
  public static final String KEY_ID = "id";
  protected static final String KEY_IMEI = "imei";
  protected static final String KEY_LANGUAGE = "language";
  public static final String KEY_LOG = "log";
  protected static final String KEY_MCC = "mcc";
  protected static final String KEY_MNC = "mnc";
  public static final String KEY_NAME = "name";
  protected static final String KEY_PLATFORM_VERSION = "platform_version";
  protected static final String KEY_PRODUCT = "product";
  public static final String KEY_RANGE = "range";
  protected static final String KEY_REG_VERSION = "reg_version";
  protected static final String KEY_SDK_VERSION = "sdk_version";
  protected static final String KEY_SIGN = "sign";
  public static final String KEY_STATUS = "status";
  protected static final String KEY_THREAD = "thread";
  protected static final String KEY_TIME = "time";
  protected static final String KEY_TIMEZONE = "timezone";
  public static final String KEY_TYPE = "type";
  protected static final String KEY_USERID = "userid";
  protected static final String KEY_V = "v";
  protected static final String KEY_VERSION = "version";
  /**
   * Grows with each add call and is never cleared, so one instance holds one event.
   */
  private final StringBuilder BUFFER;
  /**
   * Tracks whether a pair has been written yet, so no '&' is placed before the first pair.
   */
  private boolean first = true;

  public UAData(ACTION action)
  {
    this.BUFFER = new StringBuilder();
    if (action != null)
      add("action", action.name());
  }

  /**
   * Any non-null value is turned into text with String.valueOf, so a null passed through this
   * overload is written as the text "null".
   */
  public UAData add(String key, Object value)
  {
    return add(key, String.valueOf(value));
  }

  // Appends a URL-encoded key=value pair to the query, separated by '&'
  public UAData add(String key, String value)
  {
    // Example: new UAData(ACTION.click_button).add("button", "ok now") gives
    // "action=click_button&button=ok+now", because URLEncoder turns a space into '+'.
    if (this.first)
      this.first = false;
    else
      this.BUFFER.append('&');
    // A null key writes no key text, so the pair shows up as "=value". A null value through the
    // String overload shows up as "key=".
    if (key != null)
    {
      try
      {
        key = URLEncoder.encode(key, "utf-8");
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }
      this.BUFFER.append(key);
    }
    this.BUFFER.append('=');
    if (value != null)
    {
      try
      {
        value = URLEncoder.encode(value, "utf-8");
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }
      this.BUFFER.append(value);
    }
    return this;
  }

  public String toQuery()
  {
    return this.BUFFER.toString();
  }

  /**
   * The constructor writes the constant's name() as the action value, for example
   * "action=page_enter".
   */
  public static enum ACTION
  {
    click_button,
    auto_update,
    page_leave,
    page_enter,
    show_alert,
    desktop_show,
    memory_info,
    error,
    download,
    log,
    process_start,
    process_end
  }
}
