/*
 * Saves the switch state as the delete-installed-apk setting.
 */
package cn.selrilor.market.ui;

import cn.selrilor.common.view.OnCheckChangeListener;

class SettingPushSwitchListener implements OnCheckChangeListener {

	SettingPushSwitchListener(SettingActivity activity1) {
		activity = activity1;
	}

	final SettingActivity activity;

	@Override
	public void onCheckChanged(boolean checked) {
		// Each toggle writes the new value to settingsStore straight away.
		activity.settingsStore.setDeleteInstallApk(checked);
	}
}
