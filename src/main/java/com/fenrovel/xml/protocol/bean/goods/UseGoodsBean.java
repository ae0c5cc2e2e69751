/*
 * Carries the goods id, result and message of a goods-use reply as plain strings, which are stored
 * and returned unchanged.
 */
package com.fenrovel.xml.protocol.bean.goods;

public class UseGoodsBean {
	private String goods_id;
	private String result;
	private String message;

	public String getGoods_id() {
		return goods_id;
	}

	public String getMessage() {
		return message;
	}

	public String getResult() {
		return result;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
