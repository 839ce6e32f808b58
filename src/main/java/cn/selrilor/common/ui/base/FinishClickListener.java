/*
 * Click handler that finishes the given BaseActivity whichever view was clicked; BaseActivity
 * attaches it to its back button.
 */
package cn.selrilor.common.ui.base;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final BaseActivity activity;

    FinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
