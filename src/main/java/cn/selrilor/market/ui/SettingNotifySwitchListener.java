/*
 * Saves the switch state as the show-image setting.
 */
package cn.selrilor.market.ui;

import cn.selrilor.common.view.OnCheckChangeListener;

class SettingNotifySwitchListener implements OnCheckChangeListener {

	SettingNotifySwitchListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	final SettingActivity activity;

	@Override
	public void onCheckChanged(boolean checked) {
		// Writes the new value at once, on every toggle.
		activity.settingsStore.setShowImg(checked);
	}
}
