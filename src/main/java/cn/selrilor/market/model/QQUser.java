/*
 * Plain data holder for a QQ profile: nickname, gender, country, province, city, two avatar URLs
 * and four yellow-diamond membership values. Each is read and written through one getter and
 * setter pair with no checks, and toString prints them all together.
 */
package cn.selrilor.market.model;

/**
 * Has only the implicit no-argument constructor, so every field starts as null or 0 until a setter
 * runs.
 */
public class QQUser {

	/**
	 * 用户在qq空间的昵称
	 */
	private String nickname;
	/**
	 * 性别
	 */
	private String gender;
	/**
	 * 国家
	 */
	private String country;
	/**
	 * 省份
	 */
	private String province;
	/**
	 * 城市
	 */
	private String city;
	/**
	 * QQ空间头像URL。
	 */
	private String figureurl;
	/**
	 * QQ空间头像URL。
	 */
	private String figureurl_qq_1;
	/**
	 * 黄钻会员相关信息
	 */
	private int is_yellow_vip;
	/**
	 * These membership values are stored exactly as given; the class gives no range or meaning to
	 * the ints or to the level string.
	 */
	private int is_yellow_year_vip;
	private String yellow_vip_level;
	private int is_yellow_high_vip;

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getFigureurl() {
		return figureurl;
	}

	public String getFigureurl_qq_1() {
		return figureurl_qq_1;
	}

	public String getGender() {
		return gender;
	}

	public int getIs_yellow_high_vip() {
		return is_yellow_high_vip;
	}

	public int getIs_yellow_vip() {
		return is_yellow_vip;
	}

	public int getIs_yellow_year_vip() {
		return is_yellow_year_vip;
	}

	public String getNickname() {
		return nickname;
	}

	public String getProvince() {
		return province;
	}

	public String getYellow_vip_level() {
		return yellow_vip_level;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setFigureurl(String figureurl) {
		this.figureurl = figureurl;
	}

	public void setFigureurl_qq_1(String figureurl_qq_1) {
		this.figureurl_qq_1 = figureurl_qq_1;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setIs_yellow_high_vip(int is_yellow_high_vip) {
		this.is_yellow_high_vip = is_yellow_high_vip;
	}

	public void setIs_yellow_vip(int is_yellow_vip) {
		this.is_yellow_vip = is_yellow_vip;
	}

	public void setIs_yellow_year_vip(int is_yellow_year_vip) {
		this.is_yellow_year_vip = is_yellow_year_vip;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setYellow_vip_level(String yellow_vip_level) {
		this.yellow_vip_level = yellow_vip_level;
	}

	@Override
	public String toString() {
		// Builds one line that lists every field by its field name; null fields appear as the word
		// null and ints as their decimal value.
		return "QQUser [nickname=" + nickname + ", gender=" + gender
				+ ", country=" + country + ", province=" + province + ", city="
				+ city + ", figureurl=" + figureurl + ", figureurl_qq_1="
				+ figureurl_qq_1 + ", is_yellow_vip=" + is_yellow_vip
				+ ", is_yellow_year_vip=" + is_yellow_year_vip
				+ ", yellow_vip_level=" + yellow_vip_level
				+ ", is_yellow_high_vip=" + is_yellow_high_vip + "]";
	}

}
