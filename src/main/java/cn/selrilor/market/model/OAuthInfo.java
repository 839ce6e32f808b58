/*
 * Serializable record of a uid plus six string fields, each matched by a public constant holding
 * that field's name. Every accessor is final, so subclasses cannot change how the values are read
 * or stored.
 */
package cn.selrilor.market.model;

import java.io.Serializable;

/**
 * 说明认证信息
 */
public class OAuthInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each constant's text equals a field name; for example, REALNAME is "realname". Nothing in
	 * this class uses them, and renaming one side would break that match.
	 */
	public static final String REALNAME = "realname";
	public static final String PAYEE = "payee";
	public static final String ALIPAY = "alipay";
	public static final String CARDID = "cardid";
	public static final String PHONE = "phone";
	public static final String QQ = "qq";
	
	/**
	 * The only numeric field; the rest are strings with no validation.
	 */
	private int uid;
	private String realname;
	private String payee;
	private String alipay;
	private String cardid;
	private String phone;
	private String qq;

	public final int getUid() {
		return uid;
	}
	public final String getRealname() {
		return realname;
	}
	public final String getPayee() {
		return payee;
	}
	public final String getAlipay() {
		return alipay;
	}
	public final String getCardid() {
		return cardid;
	}
	public final String getPhone() {
		return phone;
	}
	public final String getQq() {
		return qq;
	}
	public final void setUid(int uid) {
		this.uid = uid;
	}
	public final void setRealname(String realname) {
		this.realname = realname;
	}
	public final void setPayee(String payee) {
		this.payee = payee;
	}
	public final void setAlipay(String alipay) {
		this.alipay = alipay;
	}
	public final void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public final void setPhone(String phone) {
		this.phone = phone;
	}
	public final void setQq(String qq) {
		this.qq = qq;
	}
}
