package cn.selrilor.market.ui;

import cn.selrilor.common.view.dropview.OnDropItemSelectedListener;

/**
 * Mirrors SetMbFirstDropListener: a pick in the second drop list fills the second field and
 * rebuilds the first list.
 */
class SetMbSecondDropListener implements OnDropItemSelectedListener {

	SetMbSecondDropListener(SetMbFragment setMbFragment) {
		fragment = setMbFragment;
	}

	final SetMbFragment fragment;

	@Override
	public void onItemSelected(int position, Object obj) {
		fragment.question2Edit.setText(obj.toString());
		fragment.question2Edit.setSelection(obj.toString().length());
		fragment.questionOneItem = fragment.excludeQuestion(obj.toString());
		// A null result leaves the first list's adapter unchanged.
		if (fragment.questionOneItem != null) {
			fragment.dropViewOne.setAdapter(fragment.questionOneItem);
		}
	}
}
