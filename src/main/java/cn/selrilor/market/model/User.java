/*
 * Holds a user's account and profile data, from uid and token to mobile, gold and password, next
 * to int codes for authentication and login status and a set of string key constants. Fields start
 * as null, false or 0, except loginType and isAuthentication, which have their own defaults. Every
 * setter stores its value unchecked.
 */
package cn.selrilor.market.model;

/**
 * 用户
 */
public class User {

	/**
	 * Authentication codes: 1 means authenticated and 0 not authenticated; -1 is the starting
	 * value of isAuthentication before any setter runs.
	 */
	public static final int AUTHENTICATIONED = 1;
	public static final int NO_AUTHENTICATION = 0;
	public static final int NO_REQ_AUTH = -1;

	/**
	 * Login status codes 1 to 3; no field in this class refers to them.
	 */
	public static final int STATUS_LOGINED = 1;

	public static final int STATUS_NOT_LOGIN = 2;

	public static final int STATUS_INVALID = 3;

	/**
	 * String key constants; nothing in this class reads them.
	 */
	public static final String CC = "cc";

	public static final String UID = "uid";

	public static final String TOKEN = "token";

	public static final String NEW_PASSWORD = "newpwd";

	public static final String PASSWORD = "password";

	public static final String MOBILE = "mobile";
	
	public static final String ACCOUNT = "account";

	private String uid;
	private String token;
	private String avator;
	private String nickName;
	/**
	 * 性别
	 */
	private String gender;
	/**
	 * 签名
	 */
	private String signature;
	/**
	 * 手机号
	 */
	private String mobile;
	/**
	 * 金币
	 */
	private String gold;

	
	/**
	 * 登录方式.
	 */
	private int loginType = 1;
	
	/**
	 * 是否认证过的.
	 */
	private int isAuthentication = NO_REQ_AUTH;
	
	
	private boolean hasPasswordProtection;
	
	public final boolean isHasPasswordProtection() {
		return hasPasswordProtection;
	}

	public final void setHasPasswordProtection(boolean hasPasswordProtection) {
		this.hasPasswordProtection = hasPasswordProtection;
	}
	

	public String getAvator() {
		return avator;
	}

	/**
	 * Returns cc, which is declared at the end of the class together with password and loginName;
	 * Java lets methods use a field before its textual declaration.
	 */
	public String getCc() {
		return cc;
	}
	public String getGender() {
		return gender;
	}
	/**
	 * Gold is kept as a String, so any arithmetic on it needs a parse first.
	 */
	public final String getGold() {
		return gold;
	}
	
	public  final int getIsAuthentication() {
		return isAuthentication;
	}
	
	public String getLoginName() {
		return loginName;
	}
	
	public int getLoginType() {
		return loginType;
	}
	public String getMobile() {
		return mobile;
	}
	public String getNickName() {
		return nickName;
	}

	public String getPassword() {
		return password;
	}

	public String getSignature() {
		return signature;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
	public final void setGold(String gold) {
		this.gold = gold;
	}
	public  final void setIsAuthentication(int isAuthentication) {
		this.isAuthentication = isAuthentication;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	private String password;
	private String cc;
	
	private String loginName;
}
