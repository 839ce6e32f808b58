/*
 * Hosts the market's main screen: a header with a scrolling search prompt, personal and download
 * buttons, and five bottom tabs whose fragments sit in a map keyed by radio-button id and are
 * swapped by hide/show. onCreate builds the layout and loads the startup config, either from
 * GlobalDataStore or through a "00015" request. It then registers itself as the DownloadManager
 * progress listener and sends the login, version and installed-app requests. Download progress
 * travels through onProgress and a delayed handler message, while updateBadge combines update
 * flags from LoginPrefs and UpgradePrefs. The back and menu keys are routed to the exit logic and
 * the bottom menu dialog.
 */
package cn.selrilor.market.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.db.UserDb;
import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.common.download.ProgressListener;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.Logger;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.CircleImageView;
import cn.selrilor.common.view.MyRadioGroup;
import cn.selrilor.common.view.RecommendAppDialog;
import cn.selrilor.common.view.ScrollUpTextView;
import cn.selrilor.market.MarketApplication;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.Config;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.model.User;
import cn.selrilor.market.prefs.AppConfigPrefs;
import cn.selrilor.market.prefs.LoginPrefs;
import cn.selrilor.market.prefs.UpgradePrefs;
import cn.selrilor.market.proxy.DefaultRequestProxy;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.ConfigInfoResponse;
import cn.selrilor.market.proxy.response.GameInfoListResponse;
import cn.selrilor.market.proxy.response.LoginResponse;
import cn.selrilor.market.proxy.response.UpdateResponse;
import cn.selrilor.market.store.GlobalDataStore;
import cn.selrilor.market.ui.apkdownload.IgnoreListStore;
import cn.selrilor.market.ui.game.GameFragment;
import cn.selrilor.market.ui.game.RankingListFragment;
import cn.selrilor.market.ui.usercenter.AvatarPicker;
import cn.selrilor.market.ui.usercenter.PersonalActivity;
import cn.selrilor.market.util.AnimationUtils2;
import cn.selrilor.market.util.PackageUtils;
import cn.selrilor.market.view.CustomDialog;
import cn.selrilor.market.view.KeyDownDialog;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用程序主界面<BR>
 * 包含游戏和应用管理功能
 */
public class MainActivity extends FragmentActivity implements ProgressListener {

	public static final String TAG = MainActivity.class.getName();

	/** 应用管理下载状态显示 **/
	private TextView manageBadge;

	/** 应用管理状态显示底部背景 **/
	private View manageTab;

	/** 当前选择的Tab **/
	int currentTabId = R.id.hucn_main_bottom_home;

	public int tabIndex = 0;

	/**
	 * Time in milliseconds of the back press that last showed the exit toast; it starts at 0, so
	 * the first press always shows the toast.
	 */
	private long lastBackPressTime;

	/**
	 * Download count from the previous onProgress call; starting at -1 makes the first call count
	 * as an increase, even with zero tasks.
	 */
	private int lastDownloadCount = -1;

	/**
	 * Receives the delayed what=1 messages posted by onProgress.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new MainHandler(this);

	private MyRadioGroup menuGroup;

	View personalButton;

	private CircleImageView personalAvatar;

	private ImageView personalIcon;

	private TextView downloadText;

	private ImageView downloadIcon;

	private View fragmentContainer;

	CustomDialog menuDialog;

	private View manageTabButton;

	RelativeLayout rootLayout;
	/**
	 * Scratch arrays reused by every flyToTab call to hold the window coordinates of the manage
	 * tab and the root layout.
	 */
	int[] manageLocation = new int[2];
	int[] containerLocation = new int[2];

	/**
	 * Built on first use by showQuitDialog and reused afterwards.
	 */
	KeyDownDialog quitDialog;

	boolean initialized = false;

	/** 顶部搜索游戏的view **/
	ScrollUpTextView searchText;

	/**
	 * 显示下载任务个数
	 * 
	 * @param taskCount
	 *            下载任务个数
	 * @param isNotify
	 *            未使用
	 */
	void updateBadge(int taskCount, boolean isNotify) {
		int totalCount;
		// A pending self-update takes priority: the badge shows "N" and no count is shown.
		if (hasNewUpdate()) {
			showNewBadge();
		} else {
			// hideBadge hides both the badge and manageTab; below, only manageBadge is shown
			// again, and only when the sum is positive.
			hideBadge();
			UpgradePrefs downloadDao = new UpgradePrefs(this);
			totalCount = downloadDao.getUpgradeData();
			// The badge shows the stored upgrade count plus the active tasks, e.g. 2 upgrades and
			// 3 tasks show "5"; with both at zero the text is "0" but the view is gone.
			manageBadge.setText(String.valueOf(totalCount + taskCount));
			if ((totalCount + taskCount) > 0) {
				manageBadge.setVisibility(View.VISIBLE);
			} else {
				manageBadge.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 展示搜索框的滚动提示
	 */
	void showPrompts(Config config) {
		if (config != null) {
			ArrayList<String> prompts = config.getPrompts();
			String split = config.getSplit();
			// 对启动配置信息进行解析
			if ((prompts != null) && (prompts.size() > 0) && (!TextUtils.isEmpty(split))) {
				int promptsSize = prompts.size();
				String[] promptString;
				// String.split treats the separator as a regular expression, and only entries with
				// exactly two parts are added, e.g. with "#" the entry "word#hint" adds both parts
				// while "a#b#c" and "word#" (trailing empty part dropped) are skipped.
				for (int index = 0; index < promptsSize; index++) {
					promptString = prompts.get(index).split(split);
					if (promptString.length == 2) {
						searchText.addItem(promptString[0], promptString[1]);
					}
				}
				// start runs even when no entry parsed.
				searchText.start();
			}
		}
	}

	void saveLogin(User orginLogin, LoginResponse loginResponse) {
		Bundle result = new Bundle();
		// Only a non-null user in the response is saved: login name, token, cc and login type are
		// copied onto it from the stored user, then it is written to UserDb, made current in
		// UserManager, and its uid is stored in LoginPrefs.
		User userInfo = loginResponse.getInf();
		if (userInfo != null) {
			result.putBoolean("success", true);
			userInfo.setLoginName(orginLogin.getLoginName());
			userInfo.setToken(orginLogin.getToken());
			userInfo.setCc(orginLogin.getCc());
			userInfo.setLoginType(orginLogin.getLoginType());
			UserDb.saveUser(this, userInfo);
			UserManager.getInstance().setUser(userInfo);
			LoginPrefs.getInstance(this).setUserId(userInfo.getUid());
		}
	}

	/**
	 * 
	 * @Description: 加载欢迎页面的广告图
	 */
	private void loadLoadingAd(String url) {
		// Handling of the downloaded image is given to ResetPasswordCallback, which receives this
		// activity and the URL.
		ImageLoader
				.getInstance()
				.loadImage(url,
						new ResetPasswordCallback(this, url));
	}

	void openSearch(String keyword, String hint) {
		Bundle bundle = new Bundle();
		bundle.putString("keyword", keyword);
		bundle.putString("hint", hint);
		ActivityLauncher.startActivityWithExtras(this, SearchActivity.class, bundle);
	}

	/**
	 * 启动游戏更新dialog
	 * 
	 * @param gameUpdates
	 *            游戏更新列表
	 */
	void checkGameUpdates(ArrayList<GameInfo> gameUpdates) {
		if (gameUpdates == null) {
			return;
		}

		AppConfigPrefs prefs = new AppConfigPrefs(MainActivity.this);
		// The list's toString acts as a fingerprint of its content; when isShowGads reports it, no
		// dialog is shown.
		String oldData = gameUpdates.toString();
		if (prefs.isShowGads(oldData)) {
			return;
		}

		int dataSize = gameUpdates.size();
		if (dataSize <= 0) {
			return;
		}
		// The fingerprint is stored before the dialog opens, and only for a non-empty list, so an
		// empty list never replaces the stored value.
		prefs.setShowGads(oldData);

		// 只在有需要更新的游戏是提示
		showGameUpdateDialog(gameUpdates);
	}

	/**
	 * 刷新登陆状态
	 */
	private void refreshLogin() {
		// Runs only with a token and a stored user that has a login name; it sends uid and token
		// as request "00034", and LoginCallback receives the stored user.
		if (UserManager.getInstance().hasToken()) {
			User saveLogin = UserManager.getInstance().getUser();
			if (saveLogin == null || saveLogin.getLoginName() == null) {
				return;
			}

			// 用于校验token的有效性
			HashMap requestParams = new HashMap<>();
			requestParams.put("uid", saveLogin.getUid());
			requestParams.put("token", saveLogin.getToken());
			BaseRequest request = new BaseRequest(this, LoginResponse.class, "00034",
					requestParams);

			request.setListener(new LoginCallback(this, this, saveLogin));
			request.execute();

		}
	}

	/**
	 * 更新对话框操作
	 */
	void showUpdateDialog(Config config) {
		Intent intent = new Intent();
		intent.setClass(this, UpdateDialogActivity.class);
		// putExtra with a Config only compiles because Config is Serializable or Parcelable; the
		// whole config travels to UpdateDialogActivity.
		intent.putExtra("updateApk", config);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	/**
	 * 显示更新游戏对话框
	 * 
	 * @param gameUpdates
	 *            游戏更新列表
	 */
	private void showGameUpdateDialog(ArrayList<GameInfo> gameUpdates) {
		ArrayList<GameInfo> oldGameInfos = new ArrayList<GameInfo>();

		GameInfo item;
		PackageInfo info;
		// A game is kept when it is not installed or its installed versionCode is lower, e.g.
		// installed 10 against offered 12 is kept, while installed 12 is dropped.
		for (int index = 0, size = gameUpdates.size(); index < size; index++) {
			item = gameUpdates.get(index);
			info = PackageUtils.getInstalledPackageInfo(this, item.getPackagename());
			if (info == null || info.versionCode < item.getVersioncode()) {
				oldGameInfos.add(item);
			}
		}

		// The dialog opens only when at least one game remains; FragmentRefreshListener receives
		// this activity.
		if (oldGameInfos.size() > 0) {
			RecommendAppDialog dialog = new RecommendAppDialog(MainActivity.this);
			dialog.setDownloadListener(new FragmentRefreshListener(this));
			dialog.setGames(oldGameInfos);
			dialog.show();
		}
	}

	/** 判断当前更新状态 **/
	private void checkAppVersion() {
		// Request "00025" sends the installed version code, shows a loading indicator, retries up
		// to 3 times and hands the reply to UpdateCallback.
		BaseRequest request = new BaseRequest(this, UpdateResponse.class, "00025");

		request.setLoadingVisible(true);
		// 设置尝试重试的次数
		request.setMaxRetries(3);
		request.addParam("version",
				String.valueOf(AppUtils.getVersionCode(MainActivity.this)));
		request.setListener(new UpdateCallback(this));
		request.execute();
	}

	/**
	 * 切换到指定的Fragment
	 * 
	 * @param toFragmentId
	 *            要切换到的 Fragment ID
	 */
	private void switchFragment(int toFragmentId) {
		// Both ids must be keys of fragments; an unknown toFragmentId gives null and fails at
		// toString.
		Fragment toFragment = fragments.get(toFragmentId);
		Fragment fromFragment = fragments.get(currentTabId);

		Logger.logInfo("toFragment    =" + toFragment.toString());

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// hide and show do not fire a fragment's onPause or onResume, so they are called by hand
		// to pause the outgoing tab and refresh an already added one.
		fromFragment.onPause();
		if (toFragment.isAdded()) {
			toFragment.onResume();
		} else {
			// A tab that is not yet added is added in this transaction instead, so each non-home
			// fragment is attached on its first selection.
			transaction.add(R.id.hucn_main_container, toFragment);
		}

		transaction.hide(fromFragment);
		transaction.show(toFragment);
		// commitAllowingStateLoss lets a tab switch commit even after the state is saved, at the
		// cost that this change can be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 删除MainActivity里的所有Fragments
	 */
	private void removeFragments() {
		// Runs in onCreate before initFragments so that fragments the manager restored from an
		// earlier instance are removed, not stacked under the new ones; the list can hold null
		// slots, hence the check.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if ((fragments != null) && (fragments.size() > 0)) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (int index = 0; index < fragments.size(); index++) {
				if (fragments.get(index) != null) {
					transaction.remove(fragments.get(index));
				}
			}

			transaction.commit();
		}
	}

	/**
	 * 返回键处理
	 */
	private void handleExit() {
		// With running downloads, the quit dialog decides. Otherwise exiting takes two presses
		// within 2000 ms, e.g. presses at 0 and 1500 ms exit, while a second press at 2500 ms only
		// shows the toast again and restarts the window.
		if (DownloadManager.getInstance().countRunning() > 0) {
			showQuitDialog();
		} else {
			if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
				ToastUtils.showToast(this, "再按一次退出程序");
				lastBackPressTime = System.currentTimeMillis();
			} else {
				MarketApplication.getInstance().exitApp();
			}
		}
	}

	/** 欢迎画面信息加载 **/
	private void loadConfig() {
		// 加载Config
		if (!GlobalDataStore.getInstance().isConfigMissing()) {
			// 展示广告词语
			showPrompts(GlobalDataStore.getInstance().getInitConfig().getConfig());
			// 缓存启动图片
			cacheLoadingAd();
		} else {
			// With no cached config, nothing is shown here; the request's reply goes to
			// VerifyCodeSubmitCallback.
			requestConfig();
		}
	}

	/**
	 * 缓存启动图片
	 */
	final void cacheLoadingAd() {
		// Needs a cached config with a non-null Config and a loading-ad URL; otherwise it does
		// nothing.
		if (!GlobalDataStore.getInstance().isConfigMissing()
				&& !GlobalDataStore.getInstance().getInitConfig().isNullToConfig()) {
			Config config = GlobalDataStore.getInstance().getInitConfig().getConfig();
			if (config != null) {
				String imageUrl = config.getLoadingAd();
				if (imageUrl != null) {
					LoginPrefs prefs = LoginPrefs.getInstance(MainActivity.this);
					// The splash URL recorded in LoginPrefs is only read here and compared with
					// the current one.
					String oldImageUrl = prefs.getSplashImageUrl();

					// When the URL is new, the disk cache entry looked up from the old URL is
					// deleted if it exists, and the new image is downloaded.
					if (!imageUrl.equals(oldImageUrl)) {
						if (!TextUtils.isEmpty(oldImageUrl)) {
							File file = ImageLoader.getInstance().getDiskCache()
									.get(ImageLoader.generateKey(ImageLoader.generateKey(oldImageUrl)));
							if (file != null && file.exists()) {
								file.delete();
							}
						}
						loadLoadingAd(imageUrl);

					} else {
						// url一致,判断缓存图片是否存在
						File file = ImageLoader.getInstance().getDiskCache().get(ImageLoader.generateKey(oldImageUrl));
						if (file == null || !file.exists()) {
							loadLoadingAd(imageUrl);
						}
					}
				}
			}
		}
	}

	/**
	 * 加载数据
	 */
	private void loadInitialData() {
		// The three requests are sent independently; none waits for another.
		refreshLogin();
		checkAppVersion();
		reportInstalledApks();
	}

	/**
	 * 上报可更新的已安装应用列表
	 */
	private void reportInstalledApks() {
		// The upgradable-app list from IgnoreListStore is sent as "apks" in request "00033", and
		// AccountCheckCallback handles the reply.
		IgnoreListStore ignoreListStore = new IgnoreListStore(MainActivity.this);
		List<HashMap<String, String>> apks = ignoreListStore.getUpgradableAppInfos();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("apks", apks);
		BaseRequest request = new BaseRequest(this, GameInfoListResponse.class, "00033", null, param);
		request.setListener(new AccountCheckCallback(this));
		request.execute();
	}

	/**
	 * 删除Badge显示
	 */
	private void hideBadge() {
		manageBadge.setVisibility(View.GONE);
		manageTab.setVisibility(View.GONE);
	}

	private boolean hasNewUpdate() {
		int savedVersionNumber = LoginPrefs.getInstance(this).getServiceApkVersionNumber();

		// True only when the stored server version is positive and above the installed code, e.g.
		// stored 25 against installed 24 is true, while stored 0 is false.
		return (savedVersionNumber > 0 && savedVersionNumber > AppUtils.getVersionCode(this));
	}

	@SuppressLint("UseSparseArrays")
	private void initFragments() {
		// Each tab's radio id maps to one fragment instance for the whole life of the activity;
		// only home is added now, matching the default currentTabId, and switchFragment adds the
		// rest.
		menuGroup = (MyRadioGroup) findViewById(R.id.hucn_main_bottom_menu_layout);

		fragments = new HashMap<Integer, Fragment>();
		fragments.put(R.id.hucn_main_bottom_home, new HomeFragment());
		fragments.put(R.id.hucn_main_bottom_ranking, new RankingListFragment());
		fragments.put(R.id.hucn_main_bottom_game, new GameFragment());
		fragments.put(R.id.hucn_main_bottom_manager, new ManageFragment());
		fragments.put(R.id.hucn_main_bottom_find, new FindFragment());

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// 添加主页到界面
		transaction.add(R.id.hucn_main_container, fragments.get(R.id.hucn_main_bottom_home));

		transaction.commit();

		// Tab切换时，显示不同的Fragment
		menuGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
	}

	private void initHeader() {
		searchText = (ScrollUpTextView) findViewById(R.id.tv_search_content);
		searchText.setScrollLayoutOnClickListener(new SearchContentClickListener(this));

		View searchBar = findViewById(R.id.ll_search_layout);
		searchBar.setOnClickListener(new SearchBarClickListener(this));

		personalButton = findViewById(R.id.fl_left_personal);
		personalButton.setOnClickListener(new LoginClickListener(MainActivity.this));
		findViewById(R.id.fl_right_download).setOnClickListener(
				new DownloadManagerClickListener(MainActivity.this));

		searchText.setTextColor(getResources().getColor(R.color.gray_cfcfcf));
		searchText.setTextSize(getResources().getDimension(R.dimen.px32_dip));
		downloadText = (TextView) findViewById(R.id.tv_right_download);
		downloadIcon = (ImageView) findViewById(R.id.iv_right_download);
		downloadText.setVisibility(View.GONE);

		personalIcon = (ImageView) findViewById(R.id.iv_left_personal);
		personalAvatar = (CircleImageView) findViewById(R.id.civ_left_personal);
		personalAvatar.setBorderWidth(getResources().getDimension(R.dimen.px3_dip));
	}

	/** 打开个人中心 **/
	final void openPersonal() {
		ActivityLauncher.startContextActivity(MainActivity.this, PersonalActivity.class,
				new Bundle());
	}

	private void updateLoginState() {
		// With a token, the circular avatar replaces the default icon and AvatarPicker fills it;
		// without one, the icon shows. onResume calls this, so it reflects logins and logouts made
		// on other screens.
		if (UserManager.getInstance().hasToken()) {
			personalAvatar.setVisibility(View.VISIBLE);
			personalIcon.setVisibility(View.GONE);
			AvatarPicker picker = new AvatarPicker(this, personalAvatar);
			picker.showAvatar();
		} else {
			personalAvatar.setVisibility(View.GONE);
			personalIcon.setVisibility(View.VISIBLE);
		}
	}

	private void initLayout() {
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.hucn_layout_main);

		fragmentContainer = findViewById(R.id.hucn_main_container);
		manageTab = findViewById(R.id.ll_tab_manage_lable_layout);
		manageBadge = (TextView) findViewById(R.id.tv_tab_manage_lable);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_main);

		manageTabButton = findViewById(R.id.hucn_main_bottom_manager);

		// initHeader and initFragments look up views, so they must run after setContentView.
		initHeader();
		initFragments();
	}

	/**
	 * 刷新动画管理Tab上的badge
	 */
	final void refreshDownloadBadge() {
		// Computes the same thing as syncDownloadCount.
		int downloadCount = DownloadManager.getInstance().getActiveTasks().size();
		updateBadge(downloadCount, false);
	}

	/**
	 * 显示新更新Badge
	 */
	private void showNewBadge() {
		// "N" marks a pending self-update instead of a count.
		manageBadge.setText("N");
		manageBadge.setVisibility(View.VISIBLE);
	}

	private void showQuitDialog() {
		// Built once, on the first exit attempt with running downloads, then reused; the checkbox
		// is passed to ExitDialogClickListener, which is used for the OK button.
		if (quitDialog == null) {

			quitDialog = new KeyDownDialog(this, R.style.HUCNDialogStyle);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rootView = inflater.inflate(R.layout.main_quit_dialog, null);
			CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.download_check_box);

			quitDialog.setContentView(rootView);
			quitDialog.getWindow()
					.setBackgroundDrawable(getResources().getDrawable(R.color.hucn_transparent));

			android.view.View.OnClickListener listener = new ExitDialogClickListener(this, checkBox);
			rootView.findViewById(R.id.btn_ok).setOnClickListener(listener);
			rootView.findViewById(R.id.btn_cancel).setOnClickListener(
					new DialogDismissClickListener(this));
		}
		quitDialog.show();
	}

	/**
	 * 计算应用管理中游戏的个数
	 */
	final void syncDownloadCount() {
		// 获取下载数目
		int downloadCount = DownloadManager.getInstance().getActiveTasks().size();
		updateBadge(downloadCount, false);
	}

	private void toggleMenuDialog() {
		// Created on first use; each call afterwards flips the dialog between shown and dismissed,
		// so pressing menu twice closes it. MenuKeyListener and DialogDismissListener receive its
		// key and dismiss events.
		if (menuDialog == null) {
			menuDialog = new CustomDialog(this, R.style.menu_dialog);

			menuDialog.setCanceledOnTouchOutside(true);// false为不可取消
			menuDialog.setAnimationStyle(R.style.bootom_in_and_out_to_paran_anim);

			View rootView = getLayoutInflater().inflate(R.layout.dialog_main_menu, null, false);

			android.view.View.OnClickListener listener;

			listener = new ShareClickListener(this);
			rootView.findViewById(R.id.btn_share).setOnClickListener(listener);
			listener = new SettingClickListener(this);
			rootView.findViewById(R.id.btn_setting).setOnClickListener(listener);
			listener = new ExitClickListener(this);
			rootView.findViewById(R.id.btn_exit).setOnClickListener(listener);

			menuDialog.setContentView(rootView);
			menuDialog.setupWindow();
			menuDialog.setGravity(Gravity.BOTTOM);

			menuDialog.setOnKeyListener(new MenuKeyListener(this));
			menuDialog.setOnDismissListener(new DialogDismissListener(this));
		}

		if (menuDialog.isShowing()) {
			menuDialog.dismiss();
		} else {
			menuDialog.show();
		}
	}

	/**
	 * 请求配置信息
	 */
	protected void requestConfig() {
		// Request "00015" with m=config, a loading indicator and up to 3 retries.
		BaseRequest request = new BaseRequest(this, ConfigInfoResponse.class, "00015");
		request.addParam("m", "config");
		request.setLoadingVisible(true);
		// 设置尝试重试的次数
		request.setMaxRetries(3);
		request.setListener(new VerifyCodeSubmitCallback(this));
		request.execute();
	}

	/**
	 * 显示对外回调函数<BR>
	 * 用于在游戏应用下载过程中及时刷新业务UI
	 */
	@Override
	public void onProgress(int downloadCount) {
		// arg2 shows whether the count grew since the previous call: 99 if it rose, 88 otherwise,
		// e.g. 2 then 3 gives 99 and 3 then 2 gives 88.
		int arg2 = (downloadCount > lastDownloadCount) ? 99 : 88;
		lastDownloadCount = downloadCount;

		Message message = new Message();
		message.what = 1;
		message.arg1 = downloadCount;
		message.arg2 = arg2;

		// The message (what=1, arg1=count) reaches MainHandler after 800 ms, not at once.
		handler.sendMessageDelayed(message, 800);
	}

	public void flyToTab(int[] controlLocation, Bitmap bitmap, int width, int height) {
		// Adds a temporary ImageView to the root layout and animates it toward the manage tab;
		// FlyAnimationListener receives the view.
		final ImageView image = new ImageView(this);

		rootLayout.addView(image);

		manageTabButton.getLocationInWindow(manageLocation);
		// The target x is the tab's horizontal centre in window coordinates, e.g. a left edge at
		// 600 and width 120 give 660.
		manageLocation[0] += manageTabButton.getWidth() / 2;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		image.setLayoutParams(params);
		rootLayout.getLocationInWindow(containerLocation);

		image.setImageBitmap(bitmap);

		// Only the y values are made relative to the root layout by subtracting its window y, e.g.
		// a control at y 900 under a root at y 75 starts at 825; the x values stay in window
		// coordinates.
		Animation animation = AnimationUtils2.createMoveScaleAnimation(controlLocation[0],
				manageLocation[0],
				controlLocation[1] - containerLocation[1],
				manageLocation[1] - containerLocation[1],
				new FlyAnimationListener(this, image));
		image.startAnimation(animation);
	}

	public void selectTab(int tabId) {
		// switchFragment reads currentTabId as the outgoing tab, so currentTabId must change only
		// after the switch.
		switchFragment(tabId);
		currentTabId = tabId;
	}

	/**
	 * activity回调 intent接收回调数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 121 with success=true opens the personal page. Otherwise, any result carrying
		// resultSelect, such as the one OfflineToastActivity's finish sets, checks that tab's
		// radio button, which goes to TabCheckedListener.
		if (requestCode == 121 && data != null && data.getBooleanExtra("success", false)) {
			openPersonal();
		} else if (data != null && data.hasExtra("resultSelect")) {
			int resultSelect = data.getIntExtra("resultSelect", R.id.hucn_main_bottom_home);
			menuGroup.check(resultSelect);
		}
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// Device info is set on DefaultRequestProxy once, before any request is built.
		if (!DefaultRequestProxy.getInstance().isInitialized()) {
			DefaultRequestProxy.getInstance().initDeviceInfo(MainActivity.this);
		}
		MarketApplication.getInstance().addActivity(MainActivity.this);
		// Restored fragments are cleared before initLayout creates fresh ones.
		removeFragments();

		initLayout();

		// 请求配置信息
		loadConfig();

		// The activity becomes the download progress listener before the initial requests go out.
		DownloadManager.getInstance().setProgressListener(this);

		loadInitialData();
	}

	@Override
	protected void onDestroy() {
		fragments.clear();
		super.onDestroy();
	}

	/**
	 * 拦截按键事件，处理返回键和菜单键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back and menu keys, so the activity's default back handling
		// never runs; leaving goes through handleExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleExit();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleMenuDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// Passes the current task count through onProgress each time the screen returns; the
		// handler receives it 800 ms later.
		int taskCount = DownloadManager.getInstance().getActiveTasks().size();
		onProgress(taskCount);
		updateLoginState();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Maps each bottom-tab radio id to its fragment; initFragments fills it and onDestroy clears
	 * it.
	 */
	HashMap<Integer, Fragment> fragments;
}
