package com.fenrovel.connection.statistics;

/**
 * Told when a statistics send starts and how it ends.
 */
public interface UaCallBack {
  void onStart();

  void onFinish();

  void onException();
}
