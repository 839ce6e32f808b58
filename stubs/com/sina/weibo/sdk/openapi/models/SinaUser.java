// Stand-in for the Weibo SDK's user model: the profile fields the app's Weibo sign-in reads.
package com.sina.weibo.sdk.openapi.models;

public class SinaUser {
	public String idstr;
	public String name;
	public String profile_image_url;
	/** "m", "f" or "n" (unknown), as Weibo sends it. */
	public String gender;

	public String getGenderStr() {
		if ("m".equals(gender)) {
			return "男";
		} else if ("f".equals(gender)) {
			return "女";
		}
		return "";
	}
}
