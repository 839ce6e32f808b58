/*
 * Holds one advert as a mutable bean: image, title, link URL, a numeric subtype, start and end
 * times kept as raw strings, and a target id.
 */
package cn.selrilor.market.model;

public class Advert {

	private String starttime;
	private String endtime;
	private String image;
	private long gameid;
	private String url;
	private int subtype;
	private String adtitle;

	public String getAdtitle() {
		return adtitle;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getImage() {
		return image;
	}

	public String getStarttime() {
		return starttime;
	}

	public int getSubtype() {
		return subtype;
	}

	/**
	 * Reads the gameid field, so JavaBeans introspection sees this value as a targerid property,
	 * not gameid; setTargerid writes the same field.
	 */
	public long getTargerid() {
		return gameid;
	}

	public String getUrl() {
		return url;
	}

	public void setAdtitle(String adtitle) {
		this.adtitle = adtitle;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public void setTargerid(long gameid) {
		this.gameid = gameid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
