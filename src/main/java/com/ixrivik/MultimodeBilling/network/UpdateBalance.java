/*
 * Callback for a balance request: success receives msisdn, balance and validate strings, and
 * failure receives a message.
 */
package com.ixrivik.MultimodeBilling.network;

public interface UpdateBalance {
	public void getUpdateBalanceSucess(String msisdn,String balance,String validate);
	public void getUpdateBalanceFailed(String msg);
}
