/*
 * Mirror of FirstQuestionPickListener for the second dropdown: the picked text goes into the
 * second edit box and firstChoices is rebuilt from it, so each pick reshapes the other list.
 */
package cn.selrilor.market.ui.usercenter;

import cn.selrilor.common.view.dropview.DropItem;
import cn.selrilor.common.view.dropview.OnDropItemSelectedListener;

class SecondQuestionPickListener implements OnDropItemSelectedListener {

    final SecretQuestionActivity activity;
    private final DropItem dropItem;

    SecondQuestionPickListener(SecretQuestionActivity activity, DropItem item) {
        super();
        this.activity = activity;
        dropItem = item;
    }

    @Override
    public void onItemSelected(int position, Object obj) {
        // position indexes the current secondChoices, which FirstQuestionPickListener rebuilds on
        // every first-question pick.
        final String question = activity.secondChoices.get(position);
        activity.questionTwoEdit.setText(question + "");
        activity.questionTwoEdit.setSelection(activity.questionTwoEdit.getText().length());
        activity.firstChoices = SecretQuestionActivity.choicesExceptFor(activity, question);
        if (dropItem != null) {
            dropItem.setSelected(activity.firstChoices);
        }
    }
}
