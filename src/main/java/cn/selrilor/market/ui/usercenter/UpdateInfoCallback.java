/*
 * Handles the response to a profile update sent from EditInfoActivity. Errors go to the base
 * ToastErrorListener and are also shown in the activity's errorText. A non-null success stores the
 * returned user, reloads the displayed info and toasts success.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Context;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.LebiTask;
import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.LoginResponse;
import cn.selrilor.market.ui.usercenter.lebi.LebiTaskApi;

class UpdateInfoCallback extends ToastErrorListener<LoginResponse> {
    final EditInfoActivity activity;

    UpdateInfoCallback(EditInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int errCode, String message) {
        super.onError(errCode, message);
        activity.errorText.setText(message);
    }

    @Override
    public void onSuccess(LoginResponse resp) {
        // A null response is ignored entirely: no store, no reload, no toast.
        if (resp != null) {
            UserManager.getInstance().updateUser(resp.getInf(), false);
            activity.loadUserInfo();
            ToastUtils.showToastById(activity, R.string.change_success);
            // saving is cleared before the nickname task is reported, so a single save reports it
            // at most once.
            if (activity.saving) {
                activity.saving = false;
                LebiTaskApi.doTask(activity.getApplicationContext(), LebiTask.TASK_UPDATE_NICKNAME);
            }
        }
    }

    @Override
    public void onFinish() {
    }
}
