/*
 * Multipart HTTP upload of one byte array, with the result reported through a native callback
 * keyed by the task id. The caller sets the url and either the content or a file path, then calls
 * getRequest to build a POST. If no content was set, getRequest reads the bytes from the file
 * path. setResponse maps the HTTP status to a callback and a Boolean.
 */
package com.fenrovel.connection.http.task;

import com.fenrovel.common.phone.util.PhoneFileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.jni.Java2CFacade;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.params.HttpParams;

public class FenrovelUploadTask
  implements FenrovelHttpTask
{
  private static ILogger logger = LoggerFactory.getLogger(FenrovelUploadTask.class);
  /**
   * Used as both the multipart part name and the file name of the uploaded body.
   */
  private static String defaultFileName = "file.dat";
  private byte[] content;
  private String filepath;
  private String id;
  private String url;

  public FenrovelUploadTask(String id)
  {
    this.id = id;
  }

  public byte[] getContent()
  {
    return this.content;
  }

  public String getFilepath()
  {
    return this.filepath;
  }

  public String getId()
  {
    return this.id;
  }

  /**
   * Any exception while building the request is logged and turns into a null return, so callers
   * must handle null. Once bytes are read from the file path they are kept in content, so later
   * calls do not read the file again.
   */
  @Override
  public HttpUriRequest getRequest(HttpParams params)
  {
    HttpPost post;
    try
    {
      post = new HttpPost(this.url);
      logger.info("upload url=" + this.url);
      MultipartEntity entity = new MultipartEntity();
      // Content not set explicitly: read it from the file path
      if (this.content == null)
        this.content = PhoneFileUtils.readFile(this.filepath);
      entity.addPart(defaultFileName, new ByteArrayBody(this.content, defaultFileName));
      post.setEntity(entity);
    }
    catch (Exception e)
    {
      logger.error("", e);
      post = null;
    }
    return post;
  }

  public String getUrl()
  {
    return this.url;
  }

  public void setContent(byte[] content)
  {
    this.content = content;
  }

  public void setFilepath(String filepath)
  {
    this.filepath = filepath;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  @Override
  public Boolean setResponse(HttpResponse response)
  {
    int statusCode = response.getStatusLine().getStatusCode();
    logger.info("setResponse code=" + statusCode);
    // Only 200 counts as success. For success the callback gets (id, 0, 0); for any other status,
    // such as 404, it gets (id, 404, 404) and the method returns false.
    if (statusCode == 200)
    {
      Java2CFacade.flashUploadCallback(this.id, 0, 0);
      return Boolean.valueOf(true);
    }
    Java2CFacade.flashUploadCallback(this.id, statusCode, statusCode);
    return Boolean.valueOf(false);
  }

  public void setUrl(String url)
  {
    this.url = url;
  }
}
