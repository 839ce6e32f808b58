package cn.selrilor.market.ui;

import android.os.Handler;
import android.os.Message;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.model.Config;

/**
 * Applies the settings screen's results on the handler's thread: the cache state, the clear-cache
 * toast and the update dialog.
 */
class SettingHandler extends Handler {

	SettingHandler(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	final SettingActivity activity;

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 3:// 有缓存
			activity.clearCacheItem.setEnabled(true);
			break;

		case 1:// 执行完清除缓存逻辑
			ToastUtils.showToast(activity, activity.getString(R.string.clear_cache_finish));
			break;

		// Sent by SettingCacheCheckTask when neither cache holds data.
		case 4:
			activity.clearCacheItem.setEnabled(false);
			break;
		case 2:
			// The sender must put a Config in obj; any other type makes this cast throw.
			activity.showUpdateDialog((Config) message.obj);
			break;
		default:
			break;
		}
	}
}
