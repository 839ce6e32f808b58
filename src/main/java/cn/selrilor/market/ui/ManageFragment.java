/*
 * Shows the manage tab as four menu rows (upgrade, download, collection, settings) that
 * ManageAdapter lays out inside ll_menu. Whenever the fragment resumes, it refreshes the badges:
 * row 0 shows the UpgradePrefs upgrade count, row 1 the active download count, and row 3 an "N"
 * when LoginPrefs holds a newer app version. The badge indexes depend on the order in
 * buildMenuItems, so reordering the rows means changing them too.
 */
package cn.selrilor.market.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.common.ui.base.HucnFragment;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.prefs.LoginPrefs;
import cn.selrilor.market.prefs.UpgradePrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用管理 Fragment，应用升级管理、下载管理、收藏管理、应用设置
 * 
 */
public class ManageFragment extends HucnFragment {

	public static final String TAG = ManageFragment.class.getName();

	private ManageAdapter menu;

	private ManageItem createMenuItem(int iconId, int textId, View.OnClickListener listener) {
		ManageItem item = new ManageItem(this);
		item.setIconRes(iconId);
		item.setTextRes(textId);
		item.setClickListener(listener);

		return item;
	}

	/**
	 * 设置描述信息
	 */
	private void setBadge(int index, String message) {
		// index selects the row view in adapter order; a null message hides the text view, and any
		// other text shows it.
		TextView badge = (TextView) menu.getItemView(index).findViewById(R.id.tv_message);
		if (message == null) {
			badge.setVisibility(View.GONE);
		} else {
			badge.setVisibility(View.VISIBLE);
			badge.setText(message);
		}
	}

	private List<ManageItem> buildMenuItems() {
		List<ManageItem> menuItems = new ArrayList<ManageItem>();
		menuItems.add(createMenuItem(R.drawable.manage_upgrade, R.string.app_upgrade,
				new UpgradeClickListener(this)));

		/**
		 * 下载管理
		 */
		menuItems.add(createMenuItem(R.drawable.manage_download, R.string.download_manager,
				new DownloadClickListener(this)));

		menuItems.add(createMenuItem(R.drawable.manage_save, R.string.my_collection,
				new CollectionClickListener(this)));
		menuItems.add(createMenuItem(R.drawable.manage_setting, R.string.setting,
				new ManageSettingClickListener(this)));

		return menuItems;
	}

	/**
	 * 更新设置上的Badge
	 */
	private void updateSettingBadge() {
		// Nothing changes when the stored version is 0 or less, so the badge keeps its earlier
		// state; otherwise "N" appears only when the stored version is above the installed one.
		int savedVersionNumber = LoginPrefs.getInstance(activity).getServiceApkVersionNumber();
		if (savedVersionNumber > 0) {
			int currentVersionNumber = AppUtils.getVersionCode(activity);
			if (savedVersionNumber > currentVersionNumber) {
				setBadge(3, "N");
			} else {
				setBadge(3, null);
			}
		}
	}

	/**
	 * 更新下载管理 badge
	 */
	private void updateDownloadBadge() {
		// 获取下载数目
		int downloadCount = DownloadManager.getInstance().getActiveTasks().size();
		if (downloadCount > 0) {
			// e.g. 3 active tasks show "3"; zero tasks hide the badge.
			setBadge(1, "" + downloadCount);
		} else {
			setBadge(1, null);
		}
	}

	/**
	 * Created in createView; updateUpgradeBadge depends on createView having run before onResume.
	 */
	private UpgradePrefs downloadDao;

	/**
	 * 更新升级管理badge
	 */
	private void updateUpgradeBadge() {
		// 获取升级的数目

		int count = downloadDao.getUpgradeData();

		if (count > 0) {
			setBadge(0, "" + count);
		} else {
			setBadge(0, null);
		}
	}

	@Override
	protected View createView() {
		rootView = inflater.inflate(R.layout.manage_layout, null);
		LinearLayout menuContainer = (LinearLayout) rootView.findViewById(R.id.ll_menu);
		// 生成适配器，需要创建RootView之后
		menu = new ManageAdapter(this, activity, menuContainer, R.layout.manage_menu_item);
		menu.setItems(buildMenuItems());

		downloadDao = new UpgradePrefs(activity);

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onResume() {
		super.onResume();

		updateSettingBadge();
		updateDownloadBadge();
		updateUpgradeBadge();
	}

	@Override
	public void setMenuVisibility(boolean isVisibleToUser) {
		super.setMenuVisibility(isVisibleToUser);

		if (getView() != null) {
			// Also hides the root view while the fragment's menu is not visible to the user.
			getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
		}
	}
}
