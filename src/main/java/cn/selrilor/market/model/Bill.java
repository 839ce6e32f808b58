/*
 * Serializable money record with public string fields that start as empty strings rather than
 * null, and an int type whose named values are TYPE_GAIN (0) and TYPE_WITHDRAWALS (1).
 */
package cn.selrilor.market.model;

import java.io.Serializable;

public class Bill implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String KEY = "key";
	public static final String KEY_TIME = "key_time";
	public static final String KEY_TYPE = "key_type";

	public static final int TYPE_GAIN = 0;
	public static final int TYPE_WITHDRAWALS = 1;

	public String money = "";
	public String balance = "";
	public String time = "";
	public String no = "";
	public int type;
}
