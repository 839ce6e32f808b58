/*
 * Saves the upgrade switch state and schedules or cancels the upgrade alarm to match it.
 */
package cn.selrilor.market.ui;

import cn.selrilor.common.view.OnCheckChangeListener;
import cn.selrilor.market.services.UpgradeAppService;

class SettingUpgradeSwitchListener implements OnCheckChangeListener{

		SettingUpgradeSwitchListener(SettingActivity activity1) {
			activity = activity1;
		}

		final SettingActivity activity;

		@Override
        public void onCheckChanged(boolean checked) {
			// The setting is stored first, then the alarm follows the same value.
			activity.settingsStore.setOpenUpgradeAppTime(checked);
			if (checked) {
				UpgradeAppService.scheduleAlarm(activity);
			} else {
				UpgradeAppService.cancelAlarm(activity);
			}
		}
	}
