package com.fenrovel.connection.http.download;

/**
 * Group kinds. thumbnail makes isSingleTask true, and ad and apk mark picked tasks as big.
 */
public enum DownloadTaskGroup$Type
{
  wallpaper, thumbnail, ad, apk, update;
}
