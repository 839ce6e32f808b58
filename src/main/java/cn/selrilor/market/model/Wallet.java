package cn.selrilor.market.model;

import java.io.Serializable;

/**
 * Serializable holder for wallet totals: the used-coupon and used-red-envelope values as strings,
 * the used and unused counts, and a balance as a double, each with a getter and setter that do no
 * checks.
 */
public class Wallet implements Serializable{

	private String coupons_used;
	private String redpackeds_used;
	private int unuse_count;
	private int use_count;
	/**
	 * The balance is a double and the counts are ints, all starting at 0, while the two string
	 * fields start at null until a setter runs.
	 */
	private double wallet;
	

	public String getCoupons_used() {
		return coupons_used;
	}
	public String getRedpackeds_used() {
		return redpackeds_used;
	}
	public int getUnuse_count() {
		return unuse_count;
	}
	public int getUse_count() {
		return use_count;
	}
	public double getWallet() {
		return wallet;
	}
	public void setCoupons_used(String coupons_used) {
		this.coupons_used = coupons_used;
	}
	public void setRedpackeds_used(String redpackeds_used) {
		this.redpackeds_used = redpackeds_used;
	}
	public void setUnuse_count(int unuse_count) {
		this.unuse_count = unuse_count;
	}
	public void setUse_count(int use_count) {
		this.use_count = use_count;
	}
	public void setWallet(double wallet) {
		this.wallet = wallet;
	}
}
