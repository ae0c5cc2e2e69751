/*
 * Builds a RequestMSG for each billing operation and passes it to RequestProcess.requestLink with
 * a label that selects how the reply is parsed. Every request is a GET carrying cpId and hmac from
 * MultimodeConfig. Each method acts on only one command ID (1 for requestQueryPrice, 0 for the
 * others); any other ID does nothing and no callback is ever called. All methods except
 * requestAuth run the request on a new thread, so callbacks arrive on that thread.
 */
package com.ixrivik.MultimodeBilling.network;

import com.ixrivik.MultimodeBilling.MultimodeConfig;

public class RequestDispatch {
	
	public static final String default_page_size ="10";
	private static RequestDispatch instance;
	
	public static RequestDispatch getInstance() {
		if (instance == null)
			instance = new RequestDispatch();
		return instance;
	}
	
	
	/**
	 * Only command ID 1 is handled, and the label "QueryPrice" makes the reply come back through
	 * the wostore callbacks with ID 1.
	 */
	public void requestQueryPrice(int _commandID,final RequestCallBack _RequestCallBack,boolean isCache){
		final RequestMSG _RequestMSG = new RequestMSG(MultimodeConfig.URL);
		switch (_commandID) {
		case 1:
			// The trailing "&" lets HttpConnect append parameters directly after the port ID.
			_RequestMSG.setPortID("serviceid=QueryPrice&");
			_RequestMSG.setParam("cpId",MultimodeConfig.getCpId());
			_RequestMSG.setParam("hmac",MultimodeConfig.getHmac());
			_RequestMSG.setRequestModel(HttpConnect.GET);
			
			// Runs off the caller's thread, because the HTTP call blocks for up to the connection
			// timeouts.
			new Thread(){
				public void run() {
					RequestProcess.requestLink(_RequestMSG,_RequestCallBack,"QueryPrice");
				};
			}.start();
			break;
		}
	}

	public void request(int _commandID,final RequestCallBack _RequestCallBack,boolean isCache){
		final RequestMSG _RequestMSG = new RequestMSG(MultimodeConfig.URL);
		switch (_commandID) {
		case 0:
			_RequestMSG.setPortID("serviceid=BuyAppTool&");
			_RequestMSG.setParam("cpId",MultimodeConfig.getCpId());
			_RequestMSG.setParam("hmac",MultimodeConfig.getHmac());
			_RequestMSG.setRequestModel(HttpConnect.GET);
			
			new Thread(){
				public void run() {
					RequestProcess.requestLink(_RequestMSG,_RequestCallBack,"BuyAppTool");
				};
			}.start();
			break;
		}
	}
	
	/**
	 * Unlike the others, this runs on the caller's thread, which blocks through the HTTP call and
	 * parsing, and the callback fires before this method returns.
	 */
	public void requestAuth(int _commandID,final RequestCallBack _RequestCallBack,boolean isCache){
		final RequestMSG _RequestMSG = new RequestMSG(MultimodeConfig.URL);
		switch (_commandID) {
		case 0:
			_RequestMSG.setPortID("serviceid=UseAuthenPrice&");
			_RequestMSG.setParam("cpId",MultimodeConfig.getCpId());
			_RequestMSG.setParam("hmac", MultimodeConfig.getHmac());
			MultimodeConfig.getHmac();
			_RequestMSG.setRequestModel(HttpConnect.GET);
			RequestProcess.requestLink(_RequestMSG,_RequestCallBack,"UseAuthenPrice");
			break;
		}
	}
	
	public void requestSubscribe(int _commandID,final RequestCallBack _RequestCallBack,boolean isCache){
		final RequestMSG _RequestMSG = new RequestMSG(MultimodeConfig.URL);
		switch (_commandID) {
		case 0:
			_RequestMSG.setPortID("serviceid=Subscribe&");
			_RequestMSG.setParam("cpId",MultimodeConfig.getCpId());
			_RequestMSG.setParam("hmac",MultimodeConfig.getHmac());
			_RequestMSG.setRequestModel(HttpConnect.GET);
			
			new Thread(){
				public void run() {
					RequestProcess.requestLink(_RequestMSG,_RequestCallBack,"Subscribe");
				};
			}.start();
			break;
		}
	}
	
	public void requestUnSubscribe(int _commandID,final RequestCallBack _RequestCallBack,boolean isCache){
		final RequestMSG _RequestMSG = new RequestMSG(MultimodeConfig.URL);
		switch (_commandID) {
		case 0:
			_RequestMSG.setPortID("serviceid=UnSubscribe&");
			_RequestMSG.setParam("cpId",MultimodeConfig.getCpId());
			_RequestMSG.setParam("hmac",MultimodeConfig.getHmac());
			_RequestMSG.setRequestModel(HttpConnect.GET);
			
			new Thread(){
				public void run() {
					RequestProcess.requestLink(_RequestMSG,_RequestCallBack,"UnSubscribe");
				};
			}.start();
			break;
		}
	}
	
	
}
