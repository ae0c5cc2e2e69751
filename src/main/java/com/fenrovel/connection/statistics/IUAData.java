package com.fenrovel.connection.statistics;

/**
 * A store of statistics items that are sent to the statistics server.
 */
public interface IUAData {
  IUAData append(String key, String value, String id);

  void regCallBack(UaCallBack callBack);

  void sendImportantUAData();

  void sendUAData();
}
