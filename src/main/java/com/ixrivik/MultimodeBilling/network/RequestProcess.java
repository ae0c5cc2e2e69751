/*
 * Carries out a prepared request and turns the reply into callbacks. The oprType label picks a
 * branch. Each branch fetches the stream through the shared HttpConnect, parses the XML into a
 * response bean, and calls the matching success callback. Any exception from the request, parse or
 * cast calls the failure callback with a fixed message. The stream is closed in a finally block.
 */
package com.ixrivik.MultimodeBilling.network;

import com.ixrivik.MultimodeBilling.MutimodeBillingPulgin;
import com.ixrivik.MultimodeBilling.beans.AuthenPriceRsp;
import com.ixrivik.MultimodeBilling.beans.GetMessageRsp;
import com.ixrivik.MultimodeBilling.beans.SubscribeRsp;
import com.ixrivik.MultimodeBilling.beans.UnSubscribeRsp;
import com.ixrivik.MultimodeBilling.xmlParser.XMLUtil;

import java.io.IOException;
import java.io.InputStream;

public class RequestProcess {
	public static final int COMMAND_SERVER_EXCEPTION = 8888;
	public static final int COMMAND_TIME_OUT = 9999;
	public static final int COMMAND_REQUEST_CHECK 		= 0;
	/**
	 * Equals the command ID passed to the wostore callbacks for QueryPrice and the case handled by
	 * requestQueryPrice.
	 */
	public static final int COMMAND_QUERY_PRICE 		= 1;
	
	/**
	 * Labels are matched case-sensitively, and only one branch can match. An unknown label does
	 * nothing and calls no callback, while a null label throws.
	 */
	public static void requestLink(final RequestMSG _RequestMSG,final RequestCallBack _RequestCallBack,String oprType) {
		if(oprType.equals("Subscribe")){
			InputStream is = null;
			try {
				is = HttpConnect.getInstance().requsetHttpConnect(_RequestMSG);
				SubscribeRsp sub = new SubscribeRsp();
				// A parse result of another type fails the cast, and the catch below reports it as
				// a failure.
				sub = (SubscribeRsp)XMLUtil.parserXml(SubscribeRsp.class, is);
				_RequestCallBack.subscribe_success(0, sub);
			} catch (Exception e) {
				// Only a fixed message string reaches the callback; the exception itself is not
				// passed on.
				_RequestCallBack.subscribe_fail(0, "请您稍后在试！或及时咨询开发者。");
			}
			finally{
				// Closing runs on both success and failure, and a close error is only printed, so
				// the callback already sent stands.
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		if(oprType.equals("UnSubscribe")){
			InputStream is = null;
			try {
				is = HttpConnect.getInstance().requsetHttpConnect(_RequestMSG);
				UnSubscribeRsp sub = new UnSubscribeRsp();
				sub = (UnSubscribeRsp)XMLUtil.parserXml(UnSubscribeRsp.class, is);
				_RequestCallBack.unSubscribe_success(0, sub);
			} catch (Exception e) {
				_RequestCallBack.unSubscribe_fail(0, "请您稍后在试！或及时咨询开发者。");
			}
			finally{
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		if(oprType.equals("UseAuthenPrice")){
			InputStream is = null;
			try {
				is = HttpConnect.getInstance().requsetHttpConnect(_RequestMSG);				
				AuthenPriceRsp sub = new AuthenPriceRsp();
				sub = (AuthenPriceRsp)XMLUtil.parserXml(AuthenPriceRsp.class, is);
				// A clone is stored in the shared static field before the callback, so other code
				// can read it even while the callback holds the original. If the clone fails, the
				// request is reported as a failure even though the reply parsed.
				MutimodeBillingPulgin.authenPriceRsp = (AuthenPriceRsp)sub.clone();
				_RequestCallBack.authen_success(0, sub);
			} catch (Exception e) {
				_RequestCallBack.authen_fail(0, "请您稍后在试！或及时咨询开发者。");
			}
			finally{
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		if(oprType.equals("BuyAppTool")){
			InputStream is = null;
			try {
				is = HttpConnect.getInstance().requsetHttpConnect(_RequestMSG);
				GetMessageRsp mGetMessageRsp = new GetMessageRsp();
				mGetMessageRsp = (GetMessageRsp)XMLUtil.parserXml(GetMessageRsp.class, is);
				_RequestCallBack.wostore_success(0, mGetMessageRsp);
			} catch (Exception e) {
				_RequestCallBack.wostore_fail(0, "请您稍后在试！或及时咨询开发者。");
			}
			finally{
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		if(oprType.equals("QueryPrice")){
			InputStream is = null;
			try {
				is = HttpConnect.getInstance().requsetHttpConnect(_RequestMSG);
				GetMessageRsp mGetMessageRsp = new GetMessageRsp();
				mGetMessageRsp = (GetMessageRsp)XMLUtil.parserXml(GetMessageRsp.class, is);
				// QueryPrice uses the same bean and callbacks as BuyAppTool, and receivers tell
				// the two apart by command ID 1 versus 0.
				_RequestCallBack.wostore_success(1, mGetMessageRsp);
			} catch (Exception e) {
				_RequestCallBack.wostore_fail(1, "请您稍后在试！或及时咨询开发者。");
			}
			finally{
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
	}

	
	
}
