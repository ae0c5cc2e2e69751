package com.ixrivik.MultimodeBilling.network;

import java.io.InputStream;

/**
 * One request to the billing gateway and its cancellation.
 */
public interface NetworkAction {

	public InputStream requsetHttpConnect(RequestMSG _RequestMSG) throws Exception;

	public void cancle();
}
