/*
 * Hosts three gift tabs in a paged indicator: all gifts, gifts for installed games and the user's
 * own gifts, each backed by a GiftListFragment built with a type code. When the launching intent
 * carries the extra checked by LoginChecker.hasCcExtra, search is hidden, a loading state is shown
 * and a login check runs; GiftRefreshCallback then reveals the content and refreshes the tabs.
 * Sub-activity results and each resume update the my-gifts tab.
 */
package cn.selrilor.market.ui.gift;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.indicatorview.IndicatorHelper;
import cn.selrilor.common.view.indicatorview.IndicatorHelper.TabInfo;
import cn.selrilor.common.view.refresh.RefreshHelper;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.store.GlobalDataStore;
import cn.selrilor.market.util.ConfigLoader;
import cn.selrilor.market.util.LoginChecker;
import cn.selrilor.market.util.LoginSuccessListener;
import cn.selrilor.market.util.TitleBarHelper;
import cn.selrilor.market.view.ShowStatusView;

public class GiftActivity extends BaseActivity {
	private IndicatorHelper tabIndicator;
	RefreshHelper refreshHelper;

	private String giftType;
	GiftListFragment allGiftTab;
	GiftListFragment installedGiftTab;
	GiftListFragment myGiftTab;

	@Override
	protected void initViews() {
		initTitleBar();
		tabIndicator = new IndicatorHelper(this);
		setContentView(R.layout.gift_main_layout);
		refreshHelper = new RefreshHelper(findViewById(R.id.icl_content),
				(ShowStatusView) findViewById(R.id.ssv_status));
		tabIndicator.bindViews(findViewById(R.id.icl_content),
				R.id.indicator_pagerindicator, R.id.indicator_pager);
		tabIndicator.setPageListener(new TabChangeListener(this));
		initTabs();
		checkCcLogin();
	}

	private void initTabs() {
		// Fragment type codes differ from tab ids: installed uses type 1 at tab id 1, all uses
		// type 2 at tab id 0, and mine uses type 3 at tab id 2. TabChangeListener works with the
		// tab ids.
		installedGiftTab = new GiftListFragment(this, 1);
		allGiftTab = new GiftListFragment(this, 2);
		myGiftTab = new GiftListFragment(this, 3);

		tabIndicator.addTab(new TabInfo(0, this
				.getString(R.string.gift_all), allGiftTab.getRootView()));
		tabIndicator.addTab(new TabInfo(1, this
				.getString(R.string.gift_installed_game), installedGiftTab
				.getRootView()));
		tabIndicator.addTab(new TabInfo(2, this.getString(R.string.my_gift),
				myGiftTab.getRootView()));
		// The starting tab comes from the "tabControl" extra and defaults to id 0, the all-gifts
		// tab.
		tabIndicator.selectTabById(intent.getIntExtra("tabControl", 0));

		tabIndicator.setTextSize(getResources().getDimension(
				R.dimen.px30_sp));
		tabIndicator.setBackgroundRes(R.color.white);
		tabIndicator.setChangeTabColor(true);
	}

	/**
	 * Without the extra, only the all-gifts tab's cancelLoad is called. With it, the loading view
	 * stays until the login callback succeeds, and an empty value read from the intent shows an
	 * init error and closes the screen.
	 */
	private void checkCcLogin() {
		if (LoginChecker.hasCcExtra(this)) {
			// reload the config when it is missing or has no recharge url
			if (GlobalDataStore.getInstance().isConfigMissing()
					|| TextUtils.isEmpty(GlobalDataStore.getInstance()
							.getInitConfig().getConfig().getRechargeurl())) {
				ConfigLoader.loadConfig(this);
			}
			LoginSuccessListener loginCallback = new GiftRefreshCallback(this);
			refreshHelper.showLoading();
			giftType = LoginChecker.getCcFromIntent(this);
			if (!TextUtils.isEmpty(giftType)) {
				LoginChecker.checkLogin(this, giftType, loginCallback);
			} else {
				ToastUtils.showToastById(this, R.string.init_error);
				finish();
			}
		} else {
			allGiftTab.cancelLoad();
		}
	}

	ImageButton searchButton;

	private void initTitleBar() {
		TitleBarHelper.setupTitleBar(this, 1);

		searchButton = (ImageButton) findViewById(R.id.ib_title_right);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setImageResource(R.drawable.selector_btn_home_search);
		searchButton.setOnClickListener(new SearchClickListener(this));

		// In this mode search stays hidden until GiftRefreshCallback shows it after a successful
		// login.
		if (LoginChecker.hasCcExtra(this)) {
			// 不可以显示搜索
			searchButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads the my-gifts tab only when it exists and the user is fully logged in; it is called
	 * on every resume and after a successful login.
	 */
	final void refreshMyGifts() {
		if (myGiftTab != null && UserManager.getInstance().isFullyLoggedIn()) {
			myGiftTab.loadWithLogin();
		}
	}

	@Override
	protected void onSubActivityResult(Intent intent) {
		// Only an intent with "resultSelect" changes a tab: a true "success" extra calls
		// showEmpty2 on my gifts, and otherwise the installed-games tab (id 1) is selected. A null
		// intent or one without the extra leaves the tabs alone.
		boolean refreshTab = false, refreshAll = false;
		if (intent != null && intent.hasExtra("resultSelect")) {
			refreshTab = true;
			if (intent.getBooleanExtra("success", false)) {
				refreshAll = true;
			}
		}
		if (refreshTab) {
			if (refreshAll) {
				if (myGiftTab != null) {
					myGiftTab.showEmpty2();
				}
			} else {
				tabIndicator.selectTabById(1);
			}
		}
		super.onSubActivityResult(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshMyGifts();
	}
}
