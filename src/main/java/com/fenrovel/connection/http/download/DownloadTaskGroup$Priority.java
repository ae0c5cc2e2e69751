package com.fenrovel.connection.http.download;

public enum DownloadTaskGroup$Priority
{
  lowest, low, middle, high, highest;

  /**
   * True when this priority ranks no higher than p, by declaration order from lowest to highest.
   */
  public final boolean isLessOrEquals(DownloadTaskGroup$Priority p)
  {
    return ordinal() <= p.ordinal();
  }
}
