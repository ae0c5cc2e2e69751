/*
 * Describes one item on sale: identifiers, category, names, gold and silver prices, grade, listing
 * flag, VIP and packet links, and three FileData resources for icon, SWF and preview. Every field
 * is text or a nested FileData tagged with a @DataField column name, and all start as null.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

/**
 * 商品
 */
public class GoodsItemData extends KnownData {

	/**
	 * goodsId maps to the "id" column and key to "key"; the two are separate identifiers, read
	 * through getId and getKey.
	 */
	@DataField(columnName = "id")
	private String goodsId = null; // 道具序号
	@DataField(columnName = "type")
	private String type = null; // 类型
	@DataField(columnName = "key")
	private String key = null; // 道具编号
	@DataField(columnName = "goods_type")
	private String goodsType = null; // 类别
	@DataField(columnName = "type_name")
	private String typeName = null; // 类别名称
	@DataField(columnName = "name")
	private String name = null; // 道具名称
	/**
	 * Prices are kept as strings; nothing here parses, compares or checks that they are
	 * non-negative.
	 */
	@DataField(columnName = "gold")
	private String gold = null; // 金币价格
	@DataField(columnName = "silver")
	private String silver = null; // 银币价格
	@DataField(columnName = "grade")
	private String grade = null; // 技能等级
	@DataField(columnName = "star")
	private String star = null;
	@DataField(columnName = "param")
	private String param = null; // 宠物模版编号
	/**
	 * The listing state is text, not a boolean, so callers decide which values count as enabled.
	 */
	@DataField(columnName = "enable")
	private String enable = null; // 是否上架
	@DataField(columnName = "use")
	private String use = null;
	@DataField(columnName = "vip_type")
	private String vipType = null; // vip类型
	@DataField(columnName = "packet_id")
	private String packetId = null; // 礼包编号
	@DataField(columnName = "intro")
	private String intro = null; // 道具介绍
	/**
	 * The three FileData fields hold references supplied by setters; this class never creates
	 * them, so each getter can return null.
	 */
	@DataField(columnName = "icon")
	private FileData icon = null; // 图标
	@DataField(columnName = "swf")
	private FileData swf = null; // SWF
	@DataField(columnName = "preview")
	private FileData preview = null; // 缩略图
	@DataField(columnName = "sequence")
	private String sequence = null;

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.goods_item;
	}

	public String getEnable() {
		return this.enable;
	}

	public String getGold() {
		return this.gold;
	}

	/**
	 * Accessors for goods_type, packet_id, type_name and vip_type keep the underscores of their
	 * column names, while the fields use camel case.
	 */
	public String getGoods_type() {
		return this.goodsType;
	}

	public String getGrade() {
		return this.grade;
	}

	public FileData getIcon() {
		return this.icon;
	}

	public String getId() {
		return this.goodsId;
	}

	public String getIntro() {
		return this.intro;
	}

	public String getKey() {
		return this.key;
	}

	public String getName() {
		return this.name;
	}

	public String getPacket_id() {
		return this.packetId;
	}

	public String getParam() {
		return this.param;
	}

	public FileData getPreview() {
		return this.preview;
	}

	public String getSequence() {
		return this.sequence;
	}

	public String getSilver() {
		return this.silver;
	}

	public String getStar() {
		return this.star;
	}

	public FileData getSwf() {
		return this.swf;
	}

	public String getType() {
		return this.type;
	}

	public String getType_name() {
		return this.typeName;
	}

	public String getUse() {
		return this.use;
	}

	public String getVip_type() {
		return this.vipType;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setGoods_type(String goodsType) {
		this.goodsType = goodsType;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	/**
	 * Stores the given reference rather than a copy; FileData.copy can fill a separate instance
	 * when an independent value is wanted.
	 */
	public void setIcon(FileData icon) {
		this.icon = icon;
	}

	public void setId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPacket_id(String packetId) {
		this.packetId = packetId;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setPreview(FileData preview) {
		this.preview = preview;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setSilver(String silver) {
		this.silver = silver;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public void setSwf(FileData swf) {
		this.swf = swf;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setType_name(String typeName) {
		this.typeName = typeName;
	}

	public void setUse(String use) {
		this.use = use;
	}

	public void setVip_type(String vipType) {
		this.vipType = vipType;
	}
}
