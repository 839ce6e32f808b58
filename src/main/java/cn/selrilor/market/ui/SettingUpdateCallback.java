/*
 * Handles the update check. onError and onSuccess both record the check time, and onSuccess passes
 * the returned config to the activity.
 */
package cn.selrilor.market.ui;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.UpdateResponse;

class SettingUpdateCallback implements ResponseListener<UpdateResponse> {

	SettingUpdateCallback(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	final SettingActivity activity;

	@Override
	public void onError(int errCode, String action) {
		activity.lastCheckTime = System.currentTimeMillis();
		ToastUtils.showToastById(activity, R.string.request_fail_please_again);
	}

	@Override
	public void onFinish() {
		ToastUtils.showToastById(activity, R.string.no_network_please_check);
	}

	@Override
	public void onStart() {
		ToastUtils.showToastById(activity, R.string.request_fail_please_again);
	}

	@Override
	public void onSuccess(UpdateResponse data) {
		// A reply with no info leaves lastCheckTime, updateConfig and the UI untouched.
		if (data != null && data.getInf() != null) {
			activity.lastCheckTime = System.currentTimeMillis();
			// Stored on the activity before handleUpdateConfig, so it stays available after this
			// call.
			activity.updateConfig = data.getInf();
			activity.handleUpdateConfig(activity.updateConfig);
		}
	}
}
