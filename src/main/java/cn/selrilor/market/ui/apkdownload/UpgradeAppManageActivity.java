/*
 * Lists either apps with available upgrades or the ignored ones, chosen by the SHOW_TYPE extra and
 * read from IgnoreListStore. loadGames sends the selected package list as the apks parameter of a
 * BaseRequest with code 00033, through a PageLoader bound to the list controller; onResume
 * refreshes that loader when it exists. Per-package sizes are queried with CacheSizeQuery. A
 * MSG_UPDATE message carrying a package-to-size map feeds the adapter and, in the upgradable view,
 * the upgrade-all button text. The title shows the upgradable or ignored count for the current
 * view.
 */
package cn.selrilor.market.ui.apkdownload;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;

import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.Logger;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.prefs.UpgradePrefs;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.GameInfoListResponse;
import cn.selrilor.market.ui.MainActivity;
import cn.selrilor.market.ui.adapters.UpgradeAdapter;
import cn.selrilor.market.ui.base.PageLoader;
import cn.selrilor.market.util.CacheSizeQuery;
import cn.selrilor.market.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpgradeAppManageActivity extends BaseActivity implements Handler.Callback,
    View.OnClickListener {

  /**
   * Intent extra key for the view type; when it is absent, readShowType falls back to STATE_FIRST.
   */
  public static String showTypeExtra = "SHOW_TYPE";
  UpgradeAppListView listController;
  List<GameInfo> gameInfos;
  private UpgradeAdapter adapter;
  private IgnoreListStore ignoreList;
  private int showType;
  private Button upgradeAllButton;

  private View operationLayout;
  /**
   * Reset to zero before each round of size queries.
   */
  int loadedCount;
  Handler handler = new Handler(this);

  UpgradePrefs downloadManager;
  private boolean backToHome;

  PageLoader<GameInfoListResponse, GameInfo> pageLoader;
  public final int MSG_UPDATE = 801;

  /**
   * Sums sizes only for games whose package appears in the map. When a package's mapped size
   * exceeds the game size, the excess is added to the saved amount. For example, a 30 MB game
   * mapped to 50 MB adds 30 MB to the total and 20 MB to the saved figure. The saved part is shown
   * in parentheses only when it is positive.
   */
  @SuppressWarnings("deprecation")
  private void updateTotalSize(HashMap<String, Long> downloadedSizes) {
    int totalSize = 0;
    int favorableTotalSize = 0; // 优惠的数据
    for (GameInfo gameInfo : gameInfos) {
      long downloadedSize = 0;
      if (downloadedSizes.containsKey(gameInfo.getPackagename())) {
        downloadedSize = downloadedSizes.get(gameInfo.getPackagename());
        int appSize = gameInfo.getSize();
        if (appSize < downloadedSize) {
          // 优惠了多少数据
          favorableTotalSize = (int) (downloadedSize - appSize + favorableTotalSize);
        }
        totalSize += gameInfo.getSize();// 游戏包大小
      }

    }
    StringBuilder totalSizeText = new StringBuilder();
    if (favorableTotalSize > 0) {
      totalSizeText.append(Formatter.formatFileSize(this, totalSize));
      totalSizeText.append("(");
      totalSizeText.append("共省");
      totalSizeText.append(Formatter.formatFileSize(this, favorableTotalSize));
      totalSizeText.append(")");
      Formatter.formatFileSize(this, totalSize);
    } else {
      totalSizeText.append(Formatter.formatFileSize(this, totalSize));
    }
    upgradeAllButton.setText(String.format(this.getString(R.string.all_upgrade_size_label),
        totalSizeText.toString()));
  }

  /**
   * Starts one size query per game, all sharing one result map and the game count. If a query
   * throws, the list is redrawn and the remaining games are not queried.
   */
  void loadPackageSizes(List<GameInfo> gameList) {
    loadedCount = 0;
    int total = gameList.size();
    final HashMap<String, Long> result = new HashMap<String, Long>();
    for (GameInfo info : gameList) {
      final String packageName = info.getPackagename();
      CacheSizeQuery query = new CacheSizeQuery();
      try {
        query.queryPackageSize(this.getPackageManager(), info.getPackagename(),
                new PackageSizeCallback(this, result, packageName, total));
      } catch (Exception ex) {
        listController.notifyDataChanged();
        return;
      }

    }
  }

  private boolean isListEmpty(List<HashMap<String, String>> list) {
    return list.size() == 0;
  }

  /**
   * The first state lists upgradable apps; any other state lists the ignored ones.
   */
  private List<HashMap<String, String>> currentList() {
    if (StateConstants.isFirstState(showType)) {
      return ignoreList.getUpgradableAppInfos();
    } else {
      return ignoreList.getIgnoredAppInfos();
    }
  }

  private void readShowType() {
    Bundle extras = getIntent().getExtras();
    if (extras != null && extras.containsKey(showTypeExtra)) {
      showType = extras.getInt(showTypeExtra, StateConstants.STATE_FIRST);
    } else {
      showType = StateConstants.STATE_FIRST;
    }
  }

  /**
   * The adapter receives showType, so readShowType must run first; both pull gestures are turned
   * off.
   */
  private void setupListController() {
    listController = new UpgradeAppListView(this);
    adapter = new UpgradeAdapter(this, showType);
    listController.setAdapter(adapter);
    listController.setLoadListener(new ListRefreshListener(this));
    listController.setCanPullDown(false);
    listController.setCanPullUp(false);
  }

  private void updateIgnoredTitle() {
    setTitle(String.format(getString(R.string.has_to_ignore_upgrade_label),
        "(" + ignoreList.getIgnoredCount() + ")"));
  }

  /**
   * 更新标题信息，数量为0时不显示数量
   */
  private void updateTitle() {
    String text = "";
    // A count of 3 gives (3), and a count of 0 gives an empty string, so the title shows no
    // number.
    int count = listController.getUpgradeCount();
    if (count != 0) {
      text = "(" + count + ")";
    }
    setTitle(String.format(getString(R.string.app_upgrade_label), text));
  }

  private List<HashMap<String, String>> getVisibleList() {
    return currentList();
  }

  private void sendBackToHome() {
    Logger.logInfo("-------- finish()  -----" + backToHome);
    if (backToHome) {
      Intent intent = new Intent(this, MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      ActivityManager activityManager =
          (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
      ActivityManager.RunningTaskInfo taskInfo = null;
      if (runningTaskInfos.size() > 0) {
        taskInfo = runningTaskInfos.get(0);
      }
      if (taskInfo != null && taskInfo.baseActivity.equals(intent.getComponent())) {
        Logger.logInfo("-------- finish()  ---null--");
      } else {
        startActivity(intent);
        overridePendingTransition(R.anim.hucn_push_right_out,
            R.anim.hucn_push_right_in);
        Logger.logInfo("-------- finish()  ---startActivity(intent);--");
      }
      overridePendingTransition(R.anim.hucn_push_right_in,
          R.anim.hucn_push_right_out);
    }
  }

  /**
   * Keeps games whose downloaded byte count for their URL, as reported by DownloadManager, is
   * below 100.
   */
  public List<GameInfo> filterAvailable(List<GameInfo> list) {
    List<GameInfo> result = new ArrayList<GameInfo>();
    for (GameInfo info : list) {
      long downloaded =
          DownloadManager.getInstance().getDownloadedBytes(info.getUrl());

      if (downloaded < 100) {
        result.add(info);
      }
    }
    return result;
  }

  /**
   * Order matters. showType is read before the controller and adapter are built, and ignoreList
   * exists before the ignored title and loadGames read it. The controller's root view becomes the
   * content view before btn_all_download and rl_operation are looked up.
   */
  @Override
  protected void initViews() {
    readShowType();
    setupListController();
    ignoreList = new IgnoreListStore(this);
    if (StateConstants.isFirstState(showType)) {
      TitleBarHelper.setupTitleBarMenu(this);
      updateTitle();
    } else {
      TitleBarHelper.setupTitleBar(this, 1);
      updateIgnoredTitle();
    }
    setContentView(listController.getRootView());
    upgradeAllButton = (Button) findViewById(R.id.btn_all_download);
    upgradeAllButton.setOnClickListener(this);
    operationLayout = findViewById(R.id.rl_operation);
    downloadManager = new UpgradePrefs(this);
    loadGames();
    backToHome = this.getIntent().getBooleanExtra("notifbackhome", false);
  }

  public void refreshTitle() {
    if (StateConstants.isFirstState(showType)) {
      updateTitle();
    } else {
      updateIgnoredTitle();
    }

  }

  public void refreshList() {
    listController.onRefresh();
  }

  @Override
  public void finish() {
    sendBackToHome();
    super.finish();
  }


  /**
   * Builds the loader only when the current list has entries; otherwise pageLoader stays null and
   * onResume does not refresh.
   */
  public void loadGames() {
    List<HashMap<String, String>> visibleList = this.getVisibleList();
    if (!this.isListEmpty(visibleList)) {
      Map params = new HashMap<>();
      params.put("apks", visibleList);
      BaseRequest<GameInfoListResponse> request =
          new BaseRequest<GameInfoListResponse>(this, GameInfoListResponse.class,
              "00033", null, params);
      pageLoader =
          new PageLoader<GameInfoListResponse, GameInfo>(this, listController,
              request);

      pageLoader.setLoadCallback(new GameInfoLoadCallback(this));
    }

  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {

      case MSG_UPDATE: {
        // The operation bar and total size are shown only in the upgradable view.
        if (msg.obj != null) {
          HashMap<String, Long> result = (HashMap<String, Long>) msg.obj;
          adapter.setSizeMap(result);
          if (StateConstants.isFirstState(showType)) {
            operationLayout.setVisibility(View.VISIBLE);
            updateTotalSize(result);
          }
        }
        listController.notifyDataChanged();
      }
        break;
      default:
        break;
    }
    return false;
  }

  /**
   * A result code of 989 with a resultSelect extra finishes this screen with that result's extras.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == 989) {
      if (data.hasExtra("resultSelect")) {
        Bundle extras = data.getExtras();
        finishWithResult(extras);
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_all_download: {
        listController.upgradeAll();
      }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (pageLoader != null) {
      pageLoader.refresh();
    }
  }
}
