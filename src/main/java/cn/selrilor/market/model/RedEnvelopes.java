/*
 * Holds one red-envelope record: an action name and parameter, an amount, a time value and an op
 * code, exposed through getters and setters that do no checks.
 */
package cn.selrilor.market.model;

/**
 * 我的红包
 */
public class RedEnvelopes {

	/**
	 * OP_1 and OP_2 are the two named op values, but setOp accepts any int, so nothing here ties
	 * op to them.
	 */
	public static final int  OP_1 = 1;
	public static final int OP_2 = 2;
	/**
	 * 行为名称。
	 */
	private String action_name;
	/**
	 * 行为参数。
	 */
	private String action_param;
	/**
	 * 红包金额。
	 */
	private double money;
	private long ctime;
	private int op;
	
	
	public String getAction_name() {
		return action_name;
	}
	public String getAction_param() {
		return action_param;
	}
	public long getCtime() {
		return ctime;
	}
	public double getMoney() {
		return money;
	}
	public int getOp() {
		return op;
	}
	public void setAction_name(String action_name) {
		this.action_name = action_name;
	}
	public void setAction_param(String action_param) {
		this.action_param = action_param;
	}
	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public void setOp(int op) {
		this.op = op;
	}
	
	
}
