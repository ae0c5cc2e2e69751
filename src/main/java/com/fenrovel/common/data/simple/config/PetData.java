/*
 * Describes one pet offer: identifiers, name and texts, VIP type, shop link, gold and silver
 * prices, a listing flag, and three FileData icons. Each field is tagged with a @DataField column
 * name and starts as null.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class PetData extends KnownData {
	/**
	 * petId maps to "id" while pet maps to "pet"; these are separate fields, read through getId
	 * and getPet.
	 */
	@DataField(columnName = "id")
	private String petId = null; // 唯一标识宠物
	@DataField(columnName = "pet")
	private String pet = null; // 宠物模板编号
	@DataField(columnName = "name")
	private String name = null; // 宠物名称
	@DataField(columnName = "describe")
	private String describe = null; // 描述
	@DataField(columnName = "introduction")
	private String introduction = null; // 介绍
	@DataField(columnName = "vip_type")
	private String vipType = null; // vip类型
	/**
	 * goodsId holds the shop entry link; its getter and setter are named getGoods_id and
	 * setGoods_id after the "goods_id" column.
	 */
	@DataField(columnName = "goods_id")
	private String goodsId = null; // 商场序号
	/**
	 * Prices and the enable flag are strings; nothing here parses or validates them.
	 */
	@DataField(columnName = "gold")
	private String gold = null; // 金币价格
	@DataField(columnName = "silver")
	private String silver = null; // 银币价格
	@DataField(columnName = "enable")
	private String enable = null; // 是否上架
	/**
	 * The three icons are separate FileData references set by their setters; none is created here,
	 * so each getter can return null.
	 */
	@DataField(columnName = "icon")
	private FileData icon = null; // 商城图标
	@DataField(columnName = "local")
	private FileData local = null; // 功能界面宠物图标
	@DataField(columnName = "menu")
	private FileData menu = null; // 主界面宠物图标

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.pet;
	}

	public String getDescribe() {
		return this.describe;
	}

	public String getEnable() {
		return this.enable;
	}

	public String getGold() {
		return this.gold;
	}

	public String getGoods_id() {
		return this.goodsId;
	}

	public FileData getIcon() {
		return this.icon;
	}

	public String getId() {
		return this.petId;
	}

	public String getIntroduction() {
		return this.introduction;
	}

	public FileData getLocal() {
		return this.local;
	}

	public FileData getMenu() {
		return this.menu;
	}

	public String getName() {
		return this.name;
	}

	public String getPet() {
		return this.pet;
	}

	public String getSilver() {
		return this.silver;
	}

	/**
	 * Accessor named after the "vip_type" column rather than the vipType field.
	 */
	public String getVip_type() {
		return this.vipType;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setGoods_id(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setIcon(FileData icon) {
		this.icon = icon;
	}

	public void setId(String petId) {
		this.petId = petId;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * Stores the caller's FileData reference, so changes made to it afterwards show through
	 * getLocal.
	 */
	public void setLocal(FileData local) {
		this.local = local;
	}

	public void setMenu(FileData menu) {
		this.menu = menu;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPet(String pet) {
		this.pet = pet;
	}

	public void setSilver(String silver) {
		this.silver = silver;
	}

	public void setVip_type(String vipType) {
		this.vipType = vipType;
	}
}
