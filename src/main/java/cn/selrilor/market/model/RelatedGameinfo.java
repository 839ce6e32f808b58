package cn.selrilor.market.model;

import java.io.Serializable;

/**
 *  游戏信息
 */
public class RelatedGameinfo implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible edits to the
	 * class. Change it only to reject old serialized data.
	 */
	private static final long serialVersionUID = -1871808121583368177L;
	
	/**
	 * download, score, size and versioncode are ints, so none can hold more than 2,147,483,647.
	 * All of them read 0 until set.
	 */
	private int download;
	private String gamename;
	/**
	 * gid and lid are longs and default to 0. A zero here cannot be told apart from an id that was
	 * never set.
	 */
	private long gid;
	private String icon;
	private long lid;
	private String packagename;
	private int score;
	private int size;
	private String url;
	private int versioncode;
	/**
	 * @return the download
	 */
	public int getDownload() {
		return download;
	}
	/**
	 * @return the gamename
	 */
	public String getGamename() {
		return gamename;
	}
	/**
	 * @return the gid
	 */
	public long getGid() {
		return gid;
	}
	
	
	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}
	
	/**
	 * @return the lid
	 */
	public long getLid() {
		return lid;
	}
	/**
	 * @return the packagename
	 */
	public String getPackagename() {
		return packagename;
	}
	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}
	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}
	
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @return the versioncode
	 */
	public int getVersioncode() {
		return versioncode;
	}
	/**
	 * @param download the download to set
	 */
	public void setDownload(int download) {
		this.download = download;
	}
	/**
	 * @param gamename the gamename to set
	 */
	public void setGamename(String gamename) {
		this.gamename = gamename;
	}
	/**
	 * @param gid the gid to set
	 */
	public void setGid(long gid) {
		this.gid = gid;
	}
	
	/**
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}
	/**
	 * @param lid the lid to set
	 */
	public void setLid(long lid) {
		this.lid = lid;
	}
	/**
	 * @param packagename the packagename to set
	 */
	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
	/**
	 * @param score the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}
	/**
	 * @param size the size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}
	
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @param versioncode the versioncode to set
	 */
	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}
	
	
}
