/*
 * Recording interface for user-activity ("UA") events such as page changes, button clicks, alerts
 * and log lines. Callers open it once per process, report events, can ask for a send with sendUA,
 * and close it at shutdown.
 */
package com.fenrovel.connection.stat;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.Cross;

public abstract interface IUAProvider extends Cross
{
  public abstract void addBackgroundUA(UAData data);

  public abstract void addSystemUA(UAData data);

  public abstract void addUserUA(UAData data);

  public abstract void clickAlertButton(String button, String alert);

  public abstract void clickButton(String button);

  public abstract void clickButton(String button, String id);

  public abstract void close();

  public abstract void enter(String page);

  public abstract void leave();

  public abstract void log(String type, String log);

  public abstract void logDebug(String log);

  public abstract void logInfo(String log);

  /**
   * Starts recording for one process. The host and version given here are attached to later events
   * and uploads.
   */
  public abstract void open(PhoneSystemStatus.PROCESS_TYPE processType, String host, String version);

  public abstract void sendUA();

  public abstract void showAlert(String name);
}
