/*
 * Push-message record with six fields. equals and hashCode are both built from toString, so two
 * messages count as equal exactly when their rendered fields match.
 */
package cn.selrilor.market.model;

/** 
 * 消息推送数据模型
 * 
 */
public class PullMsg {
	/**
	 * id
	 */
	private int id;
	/**
	 * 图片
	 */
	private String image;
	/**
	 * 链接地址
	 */
	private String url;
	/**
	 * 标题
	 */
	private String adtitle;
	/**
	 * 描述
	 */
	private String describe;
	/**
	 * 种类
	 */
	private int subtype;
	public int getId() {
		return id;
	}
	public String getImage() {
		return image;
	}
	public String getUrl() {
		return url;
	}
	public String getAdtitle() {
		return adtitle;
	}
	public String getDescribe() {
		return describe;
	}
	public int getSubtype() {
		return subtype;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setAdtitle(String adtitle) {
		this.adtitle = adtitle;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}
	
	/**
	 * Null fields print as "null", and this output is the basis for equals and hashCode.
	 */
	@Override
	public String toString() {
		return "PullMsg [id=" + id + ", image=" + image + ", url=" + url
				+ ", adtitle=" + adtitle + ", describe=" + describe
				+ ", subtype=" + subtype + "]";
	}
	/**
	 * Compares the toString output of both messages, so two separate instances with the same six
	 * values are equal. Any object that is not a PullMsg, including null, goes to Object.equals
	 * and is unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof PullMsg) {
			PullMsg msg = (PullMsg) o;
			return msg.toString().equals(toString());
		}
		return super.equals(o);
	}
	/**
	 * Hashes the same string that equals compares, which keeps equal messages at equal hash codes.
	 */
	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
