/*
 * Sends one statistics packet to the server and reports whether it was acknowledged. report wraps
 * the caller's XML in an iq set packet with time, user id, product and channel fields, then tries
 * each statistics address from ServerAddressProvider in order. Each attempt compresses the UTF-8
 * packet and posts it with a platform header and an st token, the MD5 of a fixed prefix, the
 * platform and a yyyy-MM-dd date, then checks the reply. A 404 carrying a date_ header replaces
 * that date with the server's, stored in cachedDate for all later tokens, and the same address is
 * retried.
 */
package unnamed;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.common.utils.time.ServerTimeSynchronizer;
import com.fenrovel.connection.http.service.FenrovelHttpServiceFactory;
import com.fenrovel.xml.document.DocumentProvider;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

/**
 * StatisticsReport
 */
public class StatisticsReporter {
    private static ILogger logger = LoggerFactory
            .getLogger(StatisticsReporter.class);
    private static ServerTimeSynchronizer timeSynchronizer = ServerTimeSynchronizer.getInstance();

    /**
     * 缓存新的日期
     */
    private static String cachedDate = null;

    //============private static methods==================================
    private static InputStream getContentStream(HttpResponse httpResponse)
            throws SendFailedException {
        // Both failure kinds become SendFailedException, which report treats as a reason to try
        // the next address.
        HttpEntity httpEntity = httpResponse.getEntity();

        InputStream inputStream;
        try {
            inputStream = httpEntity.getContent();
        } catch (IllegalStateException e) {
            logger.error("getInputStream IllegalStateException error!", e);
            throw new SendFailedException("deflate request error!", e);
        } catch (IOException e) {
            logger.error("getInputStream IOException error!", e);
            throw new SendFailedException("getInputStream IOException error!", e);
        }
        return inputStream;
    }


    /**
     * 构建ST串
     */
    private static String buildStToken()
            throws SendFailedException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = null;
        // Until a 404 supplies a date, the day comes from the synchronized server time in the
        // default time zone; after that the cached date is used on every call.
        if (cachedDate == null) {
            long dateMillis = timeSynchronizer.getCurrentServerTime();
            date = sdf.format(dateMillis);
        } else {
            date = cachedDate;
        }
        // The hashed text has the form pqrs-client-<platform>-<yyyy-MM-dd>.
        String st = "pqrs-client" + "-" + PhoneSystemStatus.getPlatform()
                + "-" + date;
        try {
            // Any hashing failure ends the attempt as a SendFailedException without a message.
            return StringUtils.md5(st);
        } catch (Exception e) {
            logger.error("st get md5 error", e);
            throw new SendFailedException();
        }
    }

    private static HttpResponse getHttpResponse(String url, byte[] compressedBytes, List headers)
            throws RetryableSendException {
        // An I/O failure of the post is marked retryable, so the same address is tried again.
        try {
            return FenrovelHttpServiceFactory.getService().httpPost(url, compressedBytes, headers);
        } catch (IOException e) {
            logger.error("getHttpResponse IOException error!", e);
            throw new RetryableSendException("getHttpResponse IOException error!", e);
        }
    }

    public static boolean report(String packet) throws SendFailedException {
        String uid = resolveUid();
        String content = buildPacket(packet, uid);
        logger.info("send content :" + content);
        AddressType addressType = AddressType.server;
        String[] uuurl = ServerAddressProvider.getInstance(addressType, uid)
                .getStatisticAddresses();
        // For each address, a result from sendOnce is returned at once, even false.
        // SendFailedException moves on to the next address. RetryableSendException falls through
        // to sendWithRetry on the same address, and if that fails, report stops without trying
        // later addresses.
        for (int i = 0; i < uuurl.length; i++) {
            try {
                return sendOnce(uuurl[i], content);
            } catch (SendFailedException e1) {
                continue;
            } catch (RetryableSendException e) {
            }
            return sendWithRetry(uuurl[i], content);
        }
        // Reached only when every address threw SendFailedException, or when none were given.
        throw new SendFailedException("all of url failed!!,exeception");
    }

    /**
     * 执行发送一次
     */
    private static boolean sendOnce(String url, String content)
            throws SendFailedException, RetryableSendException {
        boolean retCode = true;
        try {

            // The token is rebuilt on each call, so a date cached after a 404 is used by the
            // retry.
            String postUrl91 = url + "?v=2&c=z&st="
                    + buildStToken();
            postUrl91 = postUrl91 + "&uid="+resolveUid();

            logger.info("[statistics] request url :{}", postUrl91);

            HttpPost post = new HttpPost(postUrl91);

            logger.info("[statistics] request content :{}",
                    content);

            // decompress runs the codec's compress here, so the body is the length-prefixed zlib
            // framing of the UTF-8 text.
            byte[] compressedBytes = PacketCompressor.decompress(
                    content.getBytes("utf-8")
            );

            List headers = new ArrayList();
            NameValue h = new NameValue("platform", PhoneSystemStatus.getPlatform());
            headers.add(h);
            HttpResponse httpResponse = getHttpResponse(postUrl91, compressedBytes, headers);

            int status = httpResponse.getStatusLine().getStatusCode();
            logger.info("[statistics] response code:{}", status);
            post.abort();
            // 405 counts as success: retCode is still true and no body is read.
            if (status == 405) {
                logger.info("server can't,accept,return 405");
                return retCode;
            }
            // Only 206 carries a body, and the result then depends on parseAck; a bad compressed
            // body raises IOException, which ends as SendFailedException below.
            if (status == 206) {
                InputStream inputStream = getContentStream(httpResponse);
                byte[] response = PacketCompressor
                        .readCompressedStream(inputStream);
                String responseXml = new String(response, "utf-8");
                logger.info("[statistics] response content :{}", responseXml);
                retCode = parseAck(responseXml);
            } else {
                // A 404 with a date_ header caches the header's first ten characters and throws
                // RetryableSendException; a 404 without it, like any other status, ends in
                // SendFailedException.
                if (status == 404) {
                    logger.warn("code 404 ,maybe date is wrong");
                    retCode = false;
                    Header head = httpResponse.getFirstHeader("date_");
                    if (head != null) {
                        logger.info("date_ HEAD exist,date is wrong");
                        String value = head.getValue();
                        logger.info("date_ HEAD value is {}", value);
                        // 如果获取了新的日期.更新缓存,并重新发送
                        cachedDate = value.substring(0, 10);
                        retCode = true;
                    } else {
                        logger.warn("can't find 'date_' head !!");
                    }
                    if (retCode) {
                        throw new RetryableSendException("404_date erroe!,retry");
                    }
                }
                logger.error("send ua data failed,code = {}", status);
                throw new SendFailedException("send ua data failed,code = "
                        + status);
            }
        } catch (IOException e) {
            throw new SendFailedException("JZIL exception", e);
        }
        return retCode;
    }

    private static String resolveUid() {
        String uid = null;
        // Any Throwable from the provider is swallowed so the fallbacks run.
        try {
            uid = DocumentProvider.getProvider().getUserId();
        } catch (Throwable t) {

        }
        // The order is user id, then IMEI, then the literal unknown.
        if (!StringUtils.isEmpty(uid)) {
            logger.info("[statistics] The uid value use userid:{}", uid);
        } else {
            uid = PhoneSystemStatus.getImei();
            if (!StringUtils.isEmpty(uid)) {
                logger.info("[statistics] The uid value use imei:{}", uid);
            } else {
                logger.warn("[statistics] The uid value will be set empty");
                uid = "unknown";
            }
        }

        return uid;
    }

    /**
     * Accepts an iq of type "result" whose query holds
     * a method named "add:analysis", unless enable is "false".
     */
    private static boolean parseAck(String packet) {
        boolean result = false;
        try {
            XmlParser reader = new BinaryXmlParser(packet);
            if (reader.getNextText().equals("iq") &&
                    reader.getAttribute("type").equals("result") &&
                    reader.isElement("query") && reader.isElement("method") &&
                    reader.getAttribute("name").equals("add:analysis")) {
                String enable = reader.readText("enable");
                // A missing enable value is accepted; only the exact text false rejects the ack.
                if("false".equals(enable)){
                    logger.warn("enable ==false,packet handle failed");
                    result = false;
                }else{
                    logger.debug("parse result is correct.(206)");
                    result = true;
                }
            }
        } catch (XmlParseException e) {
            // A parse error leaves result false, so the attempt reports not acknowledged.
            e.printStackTrace();
        }
        return result;
    }

    private static boolean sendWithRetry(String url, String content)
            throws SendFailedException {
        // Three attempts, each failure of any kind followed by a 5 s sleep, the last one included,
        // so giving up takes at least 15 s.
        for (int i = 0; i < 3; i++) {
            try {
                logger.info("try to resend No. {}", (i + 1));
                boolean result = sendOnce(url, content);
                logger.info("try to resend No. {} seccessfully!", (i + 1));
                return result;
            } catch (Exception e) {
                logger.info("try to resend No. {} failed!!", (i + 1));
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
        throw new SendFailedException("all retry failed!!");
    }

    private static String buildPacket(String content, String uid)
            throws SendFailedException {
        try {
            logger.info("splice content = {}", content);
            // Fields are written as time in server milliseconds, userid, product and promotionid,
            // then the caller's content through raw; null content sends only these fields.
            SafeXmlWriter sw = new SafeXmlWriter();
            sw.element("time",
                    String.valueOf(timeSynchronizer.getCurrentServerTime()));
            sw.element("userid", uid);
            sw.element("product", PhoneSystemStatus.getProductName());
            sw.element("promotionid", PhoneSystemStatus.getChannelId());
            if (content != null) {
                sw.raw(content);
            }
            // The iq goes to interactive.vendor.example with query namespace jabber:iq:interactive
            // and method add:analysis, the same method parseAck expects in the result.
            IqPacket iq = new IqPacket("interactive.vendor.example", IqType.set);
            iq.setQuery("jabber:iq:interactive");
            iq.setMethodName("add:analysis");
            iq.append(sw);
            return iq.build();
        } catch (XmlException e) {
            logger.error("splice packet error!", e);
            throw new SendFailedException("splice packet error!", e);
        }
    }
}
