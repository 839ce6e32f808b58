/*
 * Serializable bean of app-wide settings: version, download link, upgrade prompt and force flag,
 * recharge URL, icon, loading ad, prompt texts, a promotion flag and a split string. The appicon
 * field can be reached through two accessor pairs, and isOpenPromotion reads the promotion flag
 * against the class constants.
 */
package cn.selrilor.market.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Config implements Serializable {

	/**
	 * Explicit serial version; changing it makes previously serialized settings fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3576361161134743074L;

	public static final int CLOSE_PROMOTION = 0;
	public static final int OPEN_PROMOTION = 1;
	private int version;
	private String download;
	private String bbshost;
	private String upgradeprompt;
	private int forceupgrade;
	private String rechargeurl;
	private String appicon;
	private String loadingAd;
	private String prompt;
	/**
	 * Stored and returned as the same ArrayList, so changes made by whoever holds it show through
	 * this object.
	 */
	private ArrayList<String> prompts;
	/**
	 * Starts at CLOSE_PROMOTION (0), so promotion is off until set to OPEN_PROMOTION (1); any
	 * other value, such as 2, also reads as off in isOpenPromotion.
	 */
	private int allowpromo = 0;
	private String split;

	public final int getAllowpromo() {
		return allowpromo;
	}

	public String getAppicon() {
		return appicon;
	}

	public String getBbshost() {
		return bbshost;
	}

	public String getDownload() {
		return download;
	}

	public int getForceupgrade() {
		return forceupgrade;
	}

	/**
	 * Alias of getAppicon: both read appicon, so setIcon and setAppicon overwrite each other and
	 * the last call wins.
	 */
	public String getIcon() {
		return appicon;
	}

	public String getLoadingAd() {
		return loadingAd;
	}

	public String getPrompt() {
		return prompt;
	}

	public ArrayList<String> getPrompts() {
		return prompts;
	}

	public String getRechargeurl() {
		return rechargeurl;
	}

	public final String getSplit() {
		return split;
	}

	public String getUpgradeprompt() {
		return upgradeprompt;
	}

	public int getVersion() {
		return version;
	}

	public final boolean isOpenPromotion() {
		return allowpromo == OPEN_PROMOTION;
	}

	public final void setAllowpromo(int allowpromo) {
		this.allowpromo = allowpromo;
	}

	public void setAppicon(String appicon) {
		this.appicon = appicon;
	}

	public void setBbshost(String bbshost) {
		this.bbshost = bbshost;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public void setForceupgrade(int forceupgrade) {
		this.forceupgrade = forceupgrade;
	}

	public void setIcon(String daohangicon) {
		this.appicon = daohangicon;
	}

	public void setLoadingAd(String loadingAd) {
		this.loadingAd = loadingAd;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public void setPrompts(ArrayList<String> prompts) {
		this.prompts = prompts;
	}

	public void setRechargeurl(String rechargeurl) {
		this.rechargeurl = rechargeurl;
	}

	public final void setSplit(String split) {
		this.split = split;
	}

	public void setUpgradeprompt(String upgradeprompt) {
		this.upgradeprompt = upgradeprompt;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
