package com.fenrovel.connection.http.service;

public final class FenrovelHttpServiceFactory {
  private static FenrovelHttpService service;

  private FenrovelHttpServiceFactory() {
  }

  public static synchronized FenrovelHttpService getService() {
    if (service == null)
      service = new DefaultHttpService();
    return service;
  }
}
