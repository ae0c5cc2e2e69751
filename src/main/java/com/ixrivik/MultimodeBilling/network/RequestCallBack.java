/*
 * Success and failure pairs for the four request kinds. RequestProcess calls one method of a pair
 * with a command ID and either a parsed response bean or a message string.
 */
package com.ixrivik.MultimodeBilling.network;

public interface RequestCallBack {

	public  void wostore_success(int commandID,Object obj);
	public  void wostore_fail(int commandID,Object obj);
	
	public  void authen_success(int commandID,Object obj);
	public  void authen_fail(int commandID,Object obj);
	
	public  void subscribe_success(int commandID,Object obj);
	public  void subscribe_fail(int commandID,Object obj);
	
	public  void unSubscribe_success(int commandID,Object obj);
	public  void unSubscribe_fail(int commandID,Object obj);
}
