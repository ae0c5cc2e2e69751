/*
 * Uploads a fixed byte array as a single multipart POST part to a fixed URL, all given to the
 * constructor. The same name serves as both the part name and the file name. The response is
 * passed back unchanged for the caller to read.
 */
package com.fenrovel.connection.http.task;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.params.HttpParams;

public class UploadFileTask
  implements FenrovelHttpTask
{
  private byte[] content = null;
  private String name = null;
  private String url = null;

  public UploadFileTask(String url, String name, byte[] content)
  {
    this.name = name;
    this.url = url;
    this.content = content;
  }

  @Override
  public HttpUriRequest getRequest(HttpParams params)
  {
    HttpPost post = new HttpPost(this.url);
    MultipartEntity entity = new MultipartEntity();
    entity.addPart(this.name, new ByteArrayBody(this.content, this.name));
    post.setEntity(entity);
    return post;
  }

  /**
   * Returns the raw response without reading or checking its status, so the caller must read and
   * release it.
   */
  @Override
  public Object setResponse(HttpResponse response)
  {
    return response;
  }
}
