/*
 * Reacts to a pick in the first secret question dropdown by writing the chosen text into the first
 * edit box and rebuilding the second dropdown's choices from it; SecondQuestionPickListener does
 * the mirror step.
 */
package cn.selrilor.market.ui.usercenter;

import cn.selrilor.common.view.dropview.DropItem;
import cn.selrilor.common.view.dropview.OnDropItemSelectedListener;

class FirstQuestionPickListener implements OnDropItemSelectedListener {

    final SecretQuestionActivity activity;
    private final DropItem dropItem;

    FirstQuestionPickListener(SecretQuestionActivity activity, DropItem item) {
        super();
        this.activity = activity;
        dropItem = item;
    }

    @Override
    public void onItemSelected(int position, Object obj) {
        // position indexes the current firstChoices, so that list must match what the dropdown
        // shows.
        final String question = activity.firstChoices.get(position);
        activity.questionOneEdit.setText(question + "");
        activity.questionOneEdit.setSelection(activity.questionOneEdit.getText().length());
        activity.secondChoices = SecretQuestionActivity.choicesExceptFor(activity, question);
        if (dropItem != null) {
            dropItem.setSelected(activity.secondChoices);
        }
    }
}
