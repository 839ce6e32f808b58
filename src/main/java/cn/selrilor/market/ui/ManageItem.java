package cn.selrilor.market.ui;

import android.view.View;

/**
 * One entry in the manage list. The icon and text resource ids and the click listener are set
 * after construction; until then the ids are 0 and the listener is null.
 */
class ManageItem {

	private int ima ;
	
	/**
	 * @return the textRes
	 */
	public int getTextRes() {
		return textRes;
	}

	/**
	 * @param samd the textRes to set
	 */
	public void setTextRes(int samd) {
		this.textRes = samd;
	}

	private int textRes;
	
	final ManageFragment fragment;

	ManageItem(ManageFragment manageFragment) {
		fragment = manageFragment;
	}

	/**
	 * @param onClickListener the onClickListener to set
	 */
	public void setClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * @return the ima
	 */
	public int getIconRes() {
		return ima;
	}

	/**
	 * @param ima
	 *            the ima to set
	 */
	public void setIconRes(int ima) {
		this.ima = ima;
	}

	/**
	 * @return the onClickListener
	 */
	public View.OnClickListener getClickListener() {
		return onClickListener;
	}

	private View.OnClickListener onClickListener;
}
