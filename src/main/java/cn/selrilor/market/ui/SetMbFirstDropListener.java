package cn.selrilor.market.ui;

import cn.selrilor.common.view.dropview.OnDropItemSelectedListener;

/**
 * When a question is picked in the first drop list, puts it in the first edit field and rebuilds
 * the second list from excludeQuestion.
 */
class SetMbFirstDropListener implements OnDropItemSelectedListener {

	SetMbFirstDropListener(SetMbFragment setMbFragment) {
		fragment = setMbFragment;
	}

	final SetMbFragment fragment;

	@Override
	public void onItemSelected(int position, Object tag) {
		fragment.question1Edit.setText(tag.toString());
		// Moves the cursor to the end of the text just set.
		fragment.question1Edit.setSelection(tag.toString().length());
		fragment.questionTwoItem = fragment.excludeQuestion(tag.toString());

		// A null result leaves the second list's adapter as it was.
		if (fragment.questionTwoItem != null) {
			fragment.dropViewTwo.setAdapter(fragment.questionTwoItem);
		}
	}
}
