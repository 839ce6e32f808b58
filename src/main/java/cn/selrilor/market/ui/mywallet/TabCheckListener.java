/*
 * Maps tab checks on the coupons panel to showTab, passing true for the available tab and false
 * for the unavailable one. Repeated events for the current tab and unknown ids are ignored.
 */
package cn.selrilor.market.ui.mywallet;

import android.widget.RadioGroup;

import cn.selrilor.market.R;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final CouponsPanel owner;

	TabCheckListener(CouponsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (this.owner.checkedId == checkedId) {
			return;
		}
		this.owner.checkedId = checkedId;
		switch (checkedId) {
		case R.id.rb_available:
			this.owner.showTab(true);
			break;
		case R.id.rb_unavailable:
			this.owner.showTab(false);
			break;
		default:
			break;
		}
	}
}
