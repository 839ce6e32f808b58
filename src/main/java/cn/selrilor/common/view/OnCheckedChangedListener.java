package cn.selrilor.common.view;

/**
 * Receives MyRadioGroup selection changes. checkedId is a child view id.
 */
public interface OnCheckedChangedListener {

	/**
	 * <p>This method is called when the checked radio button has changed.</p>
	 *
	 * @param group the group in which the checked radio button has changed
	 * @param checkedId the unique identifier of the newly checked radio button
	 */
	public void onCheckedChanged(MyRadioGroup group, int checkedId);
}
