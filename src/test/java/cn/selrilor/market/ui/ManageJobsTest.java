/*
 * Checks the manage tab after the same setup as the main badge test: a fresh device with one game
 * installed at an older version than the server offers. The test waits until the main screen's
 * startup check has stored the upgrade count in UpgradePrefs. Only then does it open the tab,
 * whose upgrade row shows that count. The four rows are then tapped by label, and each started
 * intent is read at once from the shadow's queue.
 */
package cn.selrilor.market.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.prefs.UpgradePrefs;
import cn.selrilor.market.ui.apkdownload.DownloadManageActivity;
import cn.selrilor.market.ui.apkdownload.Downloads;
import cn.selrilor.market.ui.apkdownload.UpgradeAppManageActivity;
import cn.selrilor.market.ui.game.CollectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manage tab: its upgrade row counts what the server can upgrade, and each of the four rows opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class ManageJobsTest {

	@Test
	public void rowsOpenTheirScreensAndTheUpgradeRowShowsItsCount() {
		Downloads.freshDevice();
		// 星海远征 (com.example.starsea) installed at version 1; the server offers version 3
		PackageInfo old = new PackageInfo();
		old.packageName = "com.example.starsea";
		old.versionCode = 1;
		old.applicationInfo = new ApplicationInfo();
		old.applicationInfo.packageName = old.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);

		MainActivity main = Browse.startMain();
		TextView tabBadge = (TextView) main.findViewById(R.id.tv_tab_manage_lable);
		// the tab badge also counts downloads, so the stored upgrade count is waited for as well
		Ui.waitFor("upgrade count", () -> tabBadge.getVisibility() == View.VISIBLE
				&& new UpgradePrefs(main).getUpgradeData() > 0);
		Fragment manage = Browse.tab(main, R.id.hucn_main_bottom_manager);
		View root = manage.getView();
		// The upgrade row shows the stored count of one upgradable game.
		assertEquals("1", upgradeBadge(root).getText().toString());

		// The rows and screens arrays are paired by index.
		int[] rows = { R.string.app_upgrade, R.string.download_manager, R.string.my_collection, R.string.setting };
		Class<?>[] screens = { UpgradeAppManageActivity.class, DownloadManageActivity.class, CollectActivity.class,
				SettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			Browse.tap(root, main.getString(rows[i]));
			// The intent is read right after each tap, so the queue holds exactly that row's
			// start.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}

	/** The badge of the first row (upgrades). */
	private static TextView upgradeBadge(View root) {
		View upgradeRow = Browse.find(root, root.getContext().getString(R.string.app_upgrade));
		// The climb goes from the label to the first ancestor holding tv_message, which is that
		// row's badge.
		while (upgradeRow.findViewById(R.id.tv_message) == null) {
			upgradeRow = (View) upgradeRow.getParent();
		}
		return (TextView) upgradeRow.findViewById(R.id.tv_message);
	}
}
