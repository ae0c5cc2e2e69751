/*
 * Sends one batch of protocol handlers as a zlib-compressed XML POST and turns the reply into a
 * Response. send takes the URL from UrlBuilder and the body from RequestBodyBuilder, compresses
 * the body with ZlibCodec and posts it through the HttpClientHolder client. It inflates a 200 or
 * 206 reply and hands the bytes to parseResponse. Failures become either a ParsedResponse whose
 * status names the cause, or null.
 */
package unnamed;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.EncodingUtils;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.http.download.task.exception.TaskException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

public class ProtocolSender {

	private static final ILogger logger =LoggerFactory.getLogger(ProtocolSender.class);

	private UrlBuilder connectionInfo = UrlBuilder.getInstance();

	/**
	 * 请求体生成器
	 */
	private RequestBodyBuilder bodyBuilder =RequestBodyBuilder.getInstance();
	
	/**
	 * 数据压缩器
	 */
	private ZlibCodec compressor = new ZlibCodec();

	public  ProtocolSender(){
	}

	/**
	 * 发送消息并解析返回结结果,置于instance中
	 */
	public Response send(List handlers){


		HttpPost post =null;

		Response  instance = null;

		try {
			// A null list is only logged, so send returns null with no status.
			if(handlers==null){
				logger.warn("Parameter List<IProtocolHandler> is null,return null");
			}else{


				String url = connectionInfo.getUrl();

				post = new HttpPost(url);
				logger.info("SEND URL :{} ",url);
				String requestBody = bodyBuilder.buildBody(handlers);
				logger.info("{}REQUEST CONTENT: {}", Thread.currentThread().getId(),requestBody);
				byte[] sendByte =compress(requestBody);

				logger.info("SEND LENGTH : {}", sendByte.length);
				ByteArrayEntity entity = new ByteArrayEntity(sendByte);
				entity.setChunked(false);

				post.setHeader("platform", PhoneSystemStatus.getPlatform());

				post.setEntity(entity);
				long startTime = System.currentTimeMillis();
				HttpResponse response = HttpClientHolder.getClient().execute(post);

				logger.info("RECEIVE LENGTH: {}" ,  response.getEntity().getContentLength());

				byte[] resultVO =null;

				Header[] headers =  response.getAllHeaders();

				int responseCode = response.getStatusLine().getStatusCode();

				logger.info("response code:{}", responseCode);

				// Only 206 and 200 bodies are treated as compressed. Any other status is read as
				// plain text and re-encoded to UTF-8, so parseResponse gets bytes either way.
				if(isPartialContent(responseCode)||responseCode==200){
					//解压
					resultVO =decompressResponse(response);
					logger.info("{}RESPONSE CONTENT :  {}", Thread.currentThread().getId(),new String(resultVO, "utf-8"));
				}else{
					String errorcontent = EntityUtils.toString(response.getEntity());

					resultVO = errorcontent.getBytes("utf-8");

					logger.warn("{}RESPONSE CONTENT :  {}", Thread.currentThread().getId(),new String(resultVO, "utf-8"));
				}

				long endTime = System.currentTimeMillis();

				logger.info("Network communication time:{}s",((double)(endTime-startTime))/1000);



				// 处理返回值
				post.abort();

				try{

					// A parsing failure is only logged, leaving instance null.
					instance = parseResponse(handlers, responseCode, resultVO,headers);
				}catch (Exception e) {
					logger.warn("The initial parsing process, the exception occurs, the error is ignored,return null",e);
				}
			}
		}catch (WrappedException e) {
			logger.warn(e.getMessage(), e);
		}catch(ClientProtocolException e){
			logger.warn("http protocol exception,please check url or http method",e);
			// ClientProtocolException is caught before its parent IOException, so a protocol error
			// gets BAD_PROTOCOL and does not trigger the network recheck.
			ParsedResponse error = new ParsedResponse();
			instance = error;
			error.cookies = handlers;
			instance.status = ResponseStatus.BAD_PROTOCOL;
		}catch(IOException e){
			logger.warn("http connection is interrupted,please check network status",e);
			// The holder rebuilds the client on its next use only if it now sees a switch between
			// Wi-Fi and the phone network.
			HttpClientHolder.onNetworkChanged();
			ParsedResponse error = new ParsedResponse();
			instance = error;
			error.cookies = handlers;
			instance.status = ResponseStatus.BAD_NET;
		}catch(NullPointerException e){
			logger.warn("parameter handler is null,can't bale body,retrun null",e);
		}catch(ConfigException e){
			logger.warn("Dynamic domain is null,can't bale body,Because not logged in.",e);
			// buildBody throws ConfigException when Config.host is missing.
			ParsedResponse error = new ParsedResponse();
			instance = error;
			error.cookies = handlers;
			instance.status = ResponseStatus.NULL_DOMAIN;
		}catch(UrlException e){
			logger.warn("connection URL is null",e);
			ParsedResponse error = new ParsedResponse();
			instance = error;
			error.cookies = handlers;
			instance.status = ResponseStatus.NULL_URL;
		}
		return instance;
	}

	/*检查是否206响应*/
	private static boolean isPartialContent(int responseCode) {
		return responseCode == 206;
	}

	private byte[] compress(String  string) throws WrappedException{
		try{
		// The body is encoded as UTF-8 before compressing. Either failure becomes a
		// WrappedException, which send logs before returning null.
		return compressor.compress(EncodingUtils.getUTFBytes(string));
		}catch (UnsupportedEncodingException e) {
			throw new WrappedException("flate fail!Packaged utf-8 format conversion after byte [] exception occurs errors are ignored,return null", e);
		}catch(IOException  e){
			throw new WrappedException("flate fail!", e);
		}
	}

	private byte[] decompressResponse(HttpResponse response) throws WrappedException {
		try{
			ByteArrayOutputStream temp = new ByteArrayOutputStream();
			HttpEntity entity = response.getEntity();
			entity.writeTo(temp);
			// The reply is framed as a 4-byte big-endian length of the inflated data followed by
			// the compressed bytes. For example, a prefix of 00 00 01 00 declares 256, and
			// anything other than 256 inflated bytes fails. A length of zero or less yields an
			// empty array.
			ByteBuffer buffer = ByteBuffer.wrap(temp.toByteArray());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int length = buffer.getInt();
			if(length>0){
				logger.verbose("unzip length:{}",length);
				byte[] bodyByte =compressor.decompressBuffer(buffer);

				if(length!=bodyByte.length){
					throw new TaskException(TaskError.zlibError);
				}
				out.write(bodyByte);
			}
			return out.toByteArray();
		}catch(Exception  e){
			// Every failure here, the length mismatch included, becomes a WrappedException.
			throw  new WrappedException("inflate fail!",e);
		}
	}

	/**
	 * 解析返回值
	 * @param responseCode
	 * @param resultBuffer
	 */
	private static Response parseResponse(List handlers,int responseCode,byte[] resultBuffer,Header[] headers) throws UnsupportedEncodingException, XmlParseException{

		Response msg = null;

		// A 206 reply is parsed as binary XML. A condition attribute marks an error:
		// bad-request-id maps to BAD_RID, session to BAD_SESSION, and anything else to UNKNOWN.
		if(isPartialContent(responseCode)){
			XmlParser parser = new BinaryXmlParser(resultBuffer);
			String type  = parser.getAttribute("condition");
			if(type!=null){
				 ParsedResponse error = new ParsedResponse();
					error.status = type.equals("bad-request-id")?ResponseStatus.BAD_RID:type.equals("session")?ResponseStatus.BAD_SESSION:ResponseStatus.UNKNOWN;
					error.addBody(new String(resultBuffer,"utf-8"));
					error.sequence = responseCode;
					error.cookies = handlers;
					msg = error;
			}else{

				type  = parser.getAttribute("type");
				msg = new Response();
				ResponseStatus periodStatus = null;
				// With no type attribute, a reply with no further element is a heartbeat kept as
				// raw text. Otherwise the status is NORMAL and the content is read.
				if(type==null){
					if(!parser.moveNext()){
						periodStatus = ResponseStatus.HEART;
						msg.addBody(new String(resultBuffer,"utf-8"));
					}else{
						periodStatus = ResponseStatus.NORMAL;
						// When the request counter stands at 2, one content is read. Otherwise
						// text nodes are read until a non-text node follows.
						if(RequestCounter.getInstance().current()==2){
							parser.isEndElement();
							msg.addBody(parser.readContent());
						}else
							do{
								String text = parser.readContent();
								msg.addBody(text);
							}while(parser.isTextNode());
					}
				}else if(type.equals("closed")){
					 // A type of closed gives CLOSE and any other type gives UNKNOWN; both keep
					 // the raw body text.
					 periodStatus = ResponseStatus.CLOSE;
					 msg.addBody(new String(resultBuffer,"utf-8"));
				}else{
					 periodStatus = ResponseStatus.UNKNOWN;
					 msg.addBody(new String(resultBuffer,"utf-8"));
				}
				msg.status = periodStatus;
			}
		} else {
			 // Every non-206 code, 200 included, ends up here as a ParsedResponse. A 404 with a
			 // date_ header becomes DATE_404 carrying that date; anything else becomes BAD_CODE.
			 ParsedResponse error = new ParsedResponse();
					 ResponseStatus periodStatus =null;
					 if(responseCode==404){
						 String xservertime =  findDateHeader(headers);
						 if(xservertime!=null){
							 periodStatus = ResponseStatus.DATE_404;
							 error.date = xservertime;
						 }else{
							 periodStatus = ResponseStatus.BAD_CODE;
						 }
					 }else{
						 periodStatus = ResponseStatus.BAD_CODE;
					 }
					error.status = periodStatus;
					error.addBody(new String(resultBuffer,"utf-8"));
					error.sequence = responseCode;
					error.cookies = handlers;
					msg = error;
		}
		return msg;
	}

	private static String findDateHeader(Header[] hds){
		String date_v=null;
		try{
			for(int i=0;i<hds.length;i++){
				// The header name must match exactly, and the first 10 characters of the first
				// match are taken. A shorter value or a null array throws inside the try, which is
				// logged and yields null, so parseResponse picks BAD_CODE.
				if("date_".equals(hds[i].getName())){
					logger.info("date_ HEAD value is {}",hds[i].getValue());
					date_v=hds[i].getValue().substring(0, 10);
					break;
				}
			}
		}catch (Exception e) {
			logger.warn("",e);
		}
		return date_v;
	}
}
