package com.fenrovel.connection.http.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;

/**
 * Plain HTTP calls of the client: address discovery, downloads and the statistics and UA posts.
 */
public interface FenrovelHttpService {
  /** The url with the name/value pairs appended as its query. */
  String makeUrl(String url, List params);

  /** GET; the body as text. */
  String getUrl(String url) throws IOException;

  /** GET; the body as bytes. */
  byte[] downloadBytes(String url) throws IOException;

  /** POST of the bytes with the given headers (NameValue); the response is returned unread. */
  HttpResponse httpPost(String url, byte[] body, List headers) throws IOException;
}
