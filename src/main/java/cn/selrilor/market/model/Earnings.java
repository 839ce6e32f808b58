package cn.selrilor.market.model;

/**
 * Both amounts are doubles and start at 0.0 until assigned.
 */
public class Earnings {
	/**
	 * total income.
	 */
	public double  money;
	/**
	 *  the last income
	 */
	public double lastearn;
}
