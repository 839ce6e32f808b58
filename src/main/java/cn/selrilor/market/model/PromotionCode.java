/*
 * Coupon record whose type picks one of four codes and whose state takes -1, 0 or 1. The amounts,
 * usecount and validity are strings, so any arithmetic or date handling must parse them first.
 */
package cn.selrilor.market.model;

/**
 * 满赠满减优惠码
 *
 */
public class PromotionCode {

	/**
	 * These key strings equal the field names type and code.
	 */
	public static final String TYPE = "type";
	public static final String CODE = "code";
	
	/**
	 * Named values for the state field; the default of 0 is STATE_UNCLAIMED.
	 */
	public static final int STATE_TIMEOUT = -1;
	public static final int STATE_UNCLAIMED = 0;
	public static final int STATE_RECEIVE = 1;
	
	/**
	 * Codes for the type field; the default of 0 is TYPE_FULL_PRESENTED.
	 */
	public static final int TYPE_FULL_PRESENTED = 0;
	public static final int TYPE_FULL_SUBTRACT = 1;
	public static final int TYPE_DISCOUNT_PRESENTED = 2;
	public static final int TYPE_DISCOUNT_SUBTRACT = 3;
	/**
	 * 优惠券使用条件类型
	 */
	private int type;
	
	/**
	 * 优惠券使用条件
	 */
	private String money;
	
	/**
	 * 优惠劵免单额度
	 */
	private String discount;
	
	/**
	 * 优惠券验证码
	 */
	private String randcode;
	
	/**
	 * 优惠代码
	 */
	private String code;
	
	/**
	 * 优惠券订单使用量
	 */
	private String usecount;
	
	/**
	 * 单位
	 */
	private String unit;
	
	/**
	 * 使用此券购买的游戏名称
	 */
	private String gamename;
	
	/**
	 * 满赠满减的游戏id
	 */
	private String itemid;
	
	/**
	 * 优惠券有效期
	 */
	private String validity;
	
	/**
	 * 1已领/-1已过期/0未领取
	 */
	private int state;
	
	/**
	 * 分享内容
	 */
	private String sharetxt;
	
	/**
	 * Returned as the raw string; no numeric parsing happens here.
	 */
	public final String getDiscount() {
		return discount;
	}
	public final String getMoney() {
		return money;
	}

	public final String getRandcode() {
		return randcode;
	}
	public final String getCode() {
		return code;
	}
	public final String getUsecount() {
		return usecount;
	}
	public final String getUnit() {
		return unit;
	}
	public final String getGamename() {
		return gamename;
	}
	public final String getValidity() {
		return validity;
	}
	public final void setDiscount(String discount) {
		this.discount = discount;
	}
	public final void setMoney(String money) {
		this.money = money;
	}
	public final int getType() {
		return type;
	}
	public final void setType(int type) {
		this.type = type;
	}
	public final void setRandcode(String randcode) {
		this.randcode = randcode;
	}
	public final void setCode(String code) {
		this.code = code;
	}
	public final void setUsecount(String usecount) {
		this.usecount = usecount;
	}
	public final void setUnit(String unit) {
		this.unit = unit;
	}
	public final void setGamename(String gamename) {
		this.gamename = gamename;
	}
	public final void setValidity(String validity) {
		this.validity = validity;
	}
	public final int getState() {
		return state;
	}
	public final void setState(int state) {
		this.state = state;
	}
	public final String getItemid() {
		return itemid;
	}
	public final void setItemid(String itemid) {
		this.itemid = itemid;
	}
	/**
	 * Spelled sharetxt here, while GameInfo uses sharetext.
	 */
	public final String getSharetxt() {
		return sharetxt;
	}
	public final void setSharetxt(String sharetxt) {
		this.sharetxt = sharetxt;
	}
}
