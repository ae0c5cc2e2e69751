package com.fenrovel.connection.stat;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.EncodingUtils;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.http.service.FenrovelHttpService;
import com.fenrovel.connection.http.service.FenrovelHttpServiceFactory;
import com.fenrovel.xml.document.DocumentProvider;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import unnamed.AddressType;
import unnamed.NameValue;
import unnamed.PendingDataQueue;
import unnamed.SafeFilePendingQueue;
import unnamed.ServerAddressProvider;
import unnamed.UaProviderHolder;

public class UAProvider
  implements IUAProvider, Runnable
{
  private PendingDataQueue sender;
  private String host;
  /**
   * Holds at most 100 items. Calls to offer return false when it is full, and the line or marker
   * is then dropped without notice.
   */
  private final ArrayBlockingQueue queue;
  private final ILogger logger = LoggerFactory.getLogger(UAProvider.class);
  private final String sendKey = "send_server";
  private String page;
  private PhoneSystemStatus.PROCESS_TYPE processType;
  private Thread thread;
  private String version;

  private UAProvider()
  {
    this.processType = PhoneSystemStatus.PROCESS_TYPE.unknown;
    this.version = "0.0.0";
    this.host = "-1";
    this.page = "unknown";
    this.queue = new ArrayBlockingQueue(100);
  }

  /**
   * Applies the same defaults as the private constructor.
   */
  public UAProvider(byte marker)
  {
    this();
  }

  // Builds one UA line and queues it for the writer thread; dropped if the thread is not running
  private void enqueueUA(String category, UAData data)
  {
    // Events reported before open, after close, or after open failed to start the thread are lost.
    if ((this.thread == null) || (!this.thread.isAlive()))
      return;
    data.add("thread", Thread.currentThread().getName());
    data.add("time", String.valueOf(System.currentTimeMillis()));
    StringBuilder builder = new StringBuilder();
    builder.append(category).append("://");
    builder.append(this.processType).append(':').append(this.host);
    builder.append('/').append(this.page);
    builder.append('?').append(data.toQuery()).append("\n");
    String line = builder.toString();
    this.queue.offer(line);
    this.logger.info("add UA:{}", line);
  }

  /**
   * The value is URL-encoded but the key is not, and a null value is written as "null".
   */
  private static void appendParam(StringBuilder builder, String key, Object value)
  {
    try
    {
      String encoded = URLEncoder.encode(String.valueOf(value), "utf-8");
      builder.append("&").append(key).append("=").append(encoded);
      return;
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
  }

  public static UAProvider getProvider()
  {
    return UaProviderHolder.getUaProvider();
  }

  @Override
  public void addBackgroundUA(UAData data)
  {
    if (data != null)
      enqueueUA("background", data);
  }

  @Override
  public void addSystemUA(UAData data)
  {
    if (data != null)
      enqueueUA("system", data);
  }

  @Override
  public void addUserUA(UAData data)
  {
    if (data != null)
      enqueueUA("user", data);
  }

  @Override
  public void clickAlertButton(String button, String alert)
  {
    UAData data = new UAData(UAData.ACTION.click_button);
    data.add("button", button);
    data.add("alert", alert);
    addUserUA(data);
  }

  @Override
  public void clickButton(String button)
  {
    UAData data = new UAData(UAData.ACTION.click_button);
    data.add("button", button);
    addUserUA(data);
  }

  @Override
  public void clickButton(String button, String id)
  {
    UAData data = new UAData(UAData.ACTION.click_button);
    data.add("button", button);
    data.add("id", id);
    addUserUA(data);
  }

  @Override
  public void close()
  {
    try
    {
      // Order matters: page_leave and process_end go on the queue before the interrupt, so the
      // thread's drain step stores them. The join waits at most one second, and thread is set to
      // null even if the thread is still running.
      if (this.thread != null)
      {
        leave();
        UAData data = new UAData(UAData.ACTION.process_end);
        data.add("name", this.processType.name());
        addBackgroundUA(data);
        this.thread.interrupt();
        this.thread.join(1000L);
        this.thread = null;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void enter(String page)
  {
    // Example: starting from "unknown", enter("home") skips leave(), sets page to "home" and
    // records page_enter under /home. Calling enter("home") again records nothing. For
    // enter(null), page stays the same but page_enter is still recorded for the current page.
    if (!this.page.equals(page))
    {
      if (page != null)
      {
        leave();
        this.page = page;
      }
      addUserUA(new UAData(UAData.ACTION.page_enter));
    }
  }

  @Override
  public void leave()
  {
    // Records page_leave under the current page but does not reset page.
    if (!"unknown".equals(this.page))
      addUserUA(new UAData(UAData.ACTION.page_leave));
  }

  @Override
  public void log(String type, String log)
  {
    UAData data = new UAData(UAData.ACTION.log);
    data.add("type", type);
    data.add("log", log);
    addBackgroundUA(data);
  }

  @Override
  public void logDebug(String log)
  {
    log("debug", log);
  }

  @Override
  public void logInfo(String log)
  {
    log("info", log);
  }

  @Override
  public void open(PhoneSystemStatus.PROCESS_TYPE processType, String host, String version)
  {
    // If the thread is already running, the new arguments are ignored.
    if ((this.thread != null) && (this.thread.isAlive()))
      return;
    this.processType = processType;
    this.version = version;
    this.host = host;
    // The thread is created before sender.open(). If open throws, the thread is never started, so
    // the process_start event below and all later events are dropped.
    try
    {
      this.sender = new SafeFilePendingQueue();
      this.thread = new Thread(this, "UAProvider");
      this.sender.open();
      this.thread.start();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    UAData data = new UAData(UAData.ACTION.process_start);
    data.add("name", processType.name());
    addBackgroundUA(data);
  }

  @Override
  public void run()
  {
    try
    {
      while (true)
      {
        String line = (String) this.queue.take();
        // "send_server" is a marker asking to upload the stored UA data
        if ("send_server".equals(line))
        {
          try
          {
            this.logger.info("ua send data");
            // The post happens only when rotate() returns true and at least one UA address exists,
            // and only addresses[0] is used.
            if (this.sender.rotate())
            {
              FenrovelHttpService service = FenrovelHttpServiceFactory.getService();
              String userId = DocumentProvider.getProvider().getUserId();
              String regVersion = DocumentProvider.getProvider().getValueByKey("userinfo", "reg_version");
              String[] addresses = ServerAddressProvider.getInstance(AddressType.server, userId).getUaAddresses();
              if (addresses.length != 0)
              {
                this.logger.info("ua send http address:{}", addresses[0]);
                long currentTimeMillis = System.currentTimeMillis();
                // The signature is the MD5 of a fixed prefix joined with the same millisecond time
                // that is sent as the time parameter.
                String sign = StringUtils.md5("UA_SIGN_SALT_PLACEHOLDER-" + currentTimeMillis);
                StringBuilder builder = new StringBuilder(addresses[0]);
                builder.append("?v=2");
                appendParam(builder, "time", Long.valueOf(currentTimeMillis));
                appendParam(builder, "userid", userId);
                appendParam(builder, "version", this.version);
                appendParam(builder, "product", PhoneSystemStatus.getProductName());
                appendParam(builder, "device", PhoneSystemStatus.getModel());
                appendParam(builder, "timezone", PhoneSystemStatus.getTimezone());
                appendParam(builder, "language", PhoneSystemStatus.getLocale());
                appendParam(builder, "apn", PhoneSystemStatus.getCurrentAPN().name());
                appendParam(builder, "imei", PhoneSystemStatus.getImei());
                appendParam(builder, "sdk_version", PhoneSystemStatus.getSDKVersion());
                appendParam(builder, "platform_version", PhoneSystemStatus.getPlatformVersion());
                appendParam(builder, "reg_version", regVersion);
                appendParam(builder, "sign", sign);
                String url = builder.toString();
                this.logger.info("add UA: url:{}", url);
                List headers = new ArrayList();
                headers.add(new NameValue("Accept-Encoding", "gzip"));
                String statFilePath = PhoneSystemStatus.getStatFilePath("ua.send.pet");
                // If the post throws, the exception is printed and the stat file is not deleted.
                service.httpPost(url, FileUtils.readBytesFile(statFilePath), headers);
                FileUtils.deleteFile(statFilePath);
              }
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          continue;
        }
        try
        {
          appendMasked(line);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          // A line that could not be stored is put back at the tail, which can change its order or
          // drop it if the queue is full. The one-second pause limits retries, and an interrupt
          // during the pause leads straight to the drain step.
          this.queue.offer(line);
          Thread.sleep(1000L);
        }
      }
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
      // Store whatever is still queued (e.g. the page-leave and process-end events queued by close)
      String rest;
      // The drain stops at the first empty poll. Send requests still queued are skipped, and a
      // line that fails to store here is not retried.
      while ((rest = (String) this.queue.poll()) != null)
      {
        if ("send_server".equals(rest))
          continue;
        try
        {
          appendMasked(rest);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
  }

  private void appendMasked(String line) throws IOException
  {
    // Example: 'a' (0x61) XOR 0xc8 gives 0xa9. For an empty array the loop does nothing.
    byte[] bytes = EncodingUtils.getUTFBytes(line);
    // Mask every byte except the trailing newline before storing
    for (int index = 0; index < bytes.length - 1; index++)
      bytes[index] ^= 0xc8;
    this.sender.append(bytes);
  }

  @Override
  public void sendUA()
  {
    // This only queues a marker. The upload runs later on the writer thread, and the marker is
    // dropped if the queue is full.
    this.queue.offer("send_server");
    this.logger.info("ua send notify");
  }

  @Override
  public void showAlert(String name)
  {
    // A null name is recorded as "unknown".
    String str = "unknown";
    if (name != null)
      str = name;
    UAData data = new UAData(UAData.ACTION.show_alert);
    data.add("name", str);
    addUserUA(data);
  }
}
