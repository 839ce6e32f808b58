package cn.selrilor.market.model;

/**
 * 保证金，提现
 */
public class WithdrawDepost {

	/**
	 * 不能提现
	 */
	public static final int CAN_NOT_WITHDRAW = 0;
	/**
	 * 可以提现
	 */
	public static final int CAN_WITHDRAW = 1;
	
	/**
	 * 可提现
	 */
	public double money = 0;
	/**
	 *已收益
	 */
	public double gain = 0;
	/**
	 * 是否可以提现。
	 */
	public int state;
}
