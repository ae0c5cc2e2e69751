/*
 * Carries one goods entry as eight string fields with matching getters and setters. None of the
 * values is converted or checked, so a price such as gold "100" stays as text and flags such as
 * hot or enable stay whatever string was set.
 */
package com.fenrovel.xml.protocol.bean.goods;

public class SingleDynamicGoods {
	private String id;
	private String gold;
	private String silver;
	private String hot;
	private String news;
	private String use;
	private String enable;
	private String sequence;

	public String getEnable() {
		return enable;
	}

	public String getGold() {
		return gold;
	}

	public String getHot() {
		return hot;
	}

	public String getId() {
		return id;
	}

	public String getNews() {
		return news;
	}

	public String getSequence() {
		return sequence;
	}

	public String getSilver() {
		return silver;
	}

	public String getUse() {
		return use;
	}

	/**
	 * Returns the same String as getEnable rather than a boolean.
	 */
	public String isEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setSilver(String silver) {
		this.silver = silver;
	}

	public void setUse(String use) {
		this.use = use;
	}
}
