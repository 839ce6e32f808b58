/*
 * Click handler for the title bar's back control: it hides the soft keyboard for the activity
 * first, then finishes the activity, so no keyboard is left open.
 */
package cn.selrilor.market.util;

import android.app.Activity;
import android.view.View;

import cn.selrilor.common.util.AppUtils;

/** 头部返回按钮的事件绑定类 */
class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(activity);
        activity.finish();
    }
}
