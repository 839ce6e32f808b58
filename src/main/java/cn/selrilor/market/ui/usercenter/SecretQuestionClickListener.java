/*
 * Routes one button's taps to the action for the activity's current step: 1 submits the password,
 * 2 validates and proceeds, 3 submits the questions; any other step value does nothing.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class SecretQuestionClickListener implements View.OnClickListener {

    final SecretQuestionActivity activity;

    SecretQuestionClickListener(SecretQuestionActivity secretquestionactivity) {
        super();
        activity = secretquestionactivity;
    }

    @Override
    public void onClick(View v) {
        switch (activity.step) {
            case 1:
                activity.submitPassword();
                break;

            case 2:
                activity.validateAndProceed();
                break;

            case 3:
                activity.submitQuestions();
                break;

        }
    }

}
