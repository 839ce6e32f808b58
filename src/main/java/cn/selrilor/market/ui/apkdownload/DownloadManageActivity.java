/*
 * Shows the app download list in two sections, unfinished and finished tasks, and keeps each row
 * in step with its download. reloadTaskList reads every task from DownloadManager, drops the
 * background-upgrade task, sorts the rest and posts MSG_LIST. handleMessage then clears the old
 * rows and listeners, splits the tasks by progress and inflates one row each through
 * createTaskView. Unfinished rows register one TaskDownloadCallback per URL, and MSG_PROGRESS
 * messages carrying a row's views refresh its button, bar and text. Finished rows get an install
 * or open button chosen from the package archive and the installed app, and listeners are released
 * in onStop and registered again by the reload on each resume.
 */
package cn.selrilor.market.ui.apkdownload;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.common.download.DownloadTask;
import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.request.NetworkUtils;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.FileUtils;
import cn.selrilor.common.util.ListUtils;
import cn.selrilor.common.util.Logger;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.prefs.AppConfigPrefs;
import cn.selrilor.market.ui.MainActivity;
import cn.selrilor.market.util.PackageUtils;
import cn.selrilor.market.view.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManageActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

  private View contentView;
  /**
   * 全部清除
   */
  private CustomDialog clearDialog;
  /**
   * Checkbox of the shared clear-all dialog; its state is passed to cancelTask for every finished
   * task when that dialog is confirmed.
   */
  private CheckBox clearCheckBox;
  /**
   * One download listener per task URL, so a URL already present is never registered twice;
   * emptied by releaseListeners after each listener is removed from DownloadManager.
   */
  private Map<String, TaskDownloadCallback> progressListeners;
  private LoadingClickListener taskClickListener;
  /**
   * URL to file path for each row in the finished section; its keys are the tasks cancelled by the
   * clear-all confirmation, and it is emptied whenever the rows are rebuilt.
   */
  private Map<String, String> taskNames;
  private OpenTaskListener installClickListener;
  private Button goHomeButton;
  /**
   * Pressed and unpressed text colours built in initColors and applied by the button-state
   * helpers.
   */
  private ColorStateList normalTextColor;
  private ColorStateList errorTextColor;
  private ColorStateList activeTextColor;

  private View noDataView;
  private View loadingView;
  LinearLayout downloadingLayout;
  LinearLayout downloadedLayout;
  private View downloadingCountLayout;
  private View downloadedCountLayout;
  TextView downloadedCountTv;
  TextView downloadingCountTv;

  private TaskComparator sortComparator;
  RelativeLayout selectedLayout;
  /**
   * Every icon view created by createTaskView is appended here on each build.
   */
  private List<ImageView> appIcons;
  /**
   * Download directory read when the list is rebuilt; bindButtonState joins it with a task's file
   * name to look for the package archive.
   */
  private String downloadDir;
  /**
   * Read from the notifbackhome intent extra on every resume; when true, finishing may start
   * MainActivity.
   */
  private boolean backToHome;

  /**
   * Message codes handled by handleMessage: a row update, a rebuilt task list, and a redraw of the
   * content view.
   */
  private final int MSG_PROGRESS = 0;

  private final int MSG_LIST = 1;

  private final int MSG_REFRESH = 2;
  /**
   * Created without a looper argument, so messages are handled on the thread that constructed the
   * activity.
   */
  Handler handler = new Handler(this);

  /**
   * Makes the loading view appear only on the first resume; later resumes reload without it.
   */
  private boolean firstResume = true;

  /**
   * Inflates one task row and wires it for either section. Finished rows hide the progress bar and
   * get a button whose tag is a TaskViewHolder set by bindButtonState. Unfinished rows show
   * progress out of 100, carry the DownloadTask itself as the button tag and register a progress
   * listener. The row's tag is the task URL, and the same URL is passed as packageName to the
   * row's action listeners.
   */
  @SuppressWarnings("deprecation")
  private RelativeLayout createTaskView(DownloadTask task, boolean isCompletedTask) {

    RelativeLayout taskLayout =
        (RelativeLayout) inflateLayout(R.layout.download_manage_item_layout);

    TextView taskNameTv = (TextView) taskLayout.findViewById(R.id.hucn_app_down_name);
    taskNameTv.setText(task.getName());

    ImageView imgView = (ImageView) taskLayout.findViewById(R.id.hucn_app_down_img);
    ImageLoader.getInstance().displayImage(task.getIcon(), imgView);

    /**
     * 记录所有的Imageview
     */
    appIcons.add(imgView);

    Button taskBtn = (Button) taskLayout.findViewById(R.id.hucn_start_tv);
    ProgressBar progressBar = (ProgressBar) taskLayout.findViewById(R.id.hucn_download_pb);
    TextView progressTv = (TextView) taskLayout.findViewById(R.id.hucn_download_speed_tv);
    TextView downloadVelocity = (TextView) taskLayout.findViewById(R.id.hucn_download_velocity_tv);
    progressTv.setText(formatProgress(task.getDownloadedBytes(), task.getTotalSize()));

    String packageName = task.getUrl();
    if (isCompletedTask) {// 已完成的任务
      progressBar.setVisibility(View.GONE);
      bindButtonState(taskBtn, task);
      taskBtn.setOnClickListener(installClickListener);
    } else {// 下载中的任务
      progressBar.setMax(100);
      progressBar.setProgress(task.getProgress());
      // No toast while rows are being built; toasts come only from later progress messages.
      updateButtonForStatus(task, taskBtn, false);
      taskBtn.setTag(task);
      taskBtn.setOnClickListener(taskClickListener);
      registerProgressListener(task, taskBtn, progressBar, progressTv, downloadVelocity);
    }
    taskLayout.findViewById(R.id.hucn_download_layout).setOnClickListener(
        new ItemToggleListener(this, taskLayout, isCompletedTask));
    // 重新下载
    taskLayout.findViewById(R.id.hucn_download_tast_redown_tv).setOnClickListener(
        new RemoveTaskListener(this, packageName, task));
    // 删除
    taskLayout.findViewById(R.id.hucn_download_tast_delete_tv).setOnClickListener(
        new InstallClickListener(this, taskLayout, packageName, task, isCompletedTask));
    taskLayout.setTag(task.getUrl());
    return taskLayout;
  }

  /**
   * Joins the two sizes formatted by FileUtils as downloaded/total. It returns an empty string
   * only when both counts are zero, so a zero total with some bytes downloaded still shows text.
   */
  private String formatProgress(long downloadSize, long totalSize) {
    if (downloadSize == 0 && totalSize == 0)
      return "";
    return new StringBuilder().append(FileUtils.formatFileSize(downloadSize)).append("/")
        .append(FileUtils.formatFileSize(totalSize)).toString();
  }

  /**
   * 下载中任务
   * 
   * @param list
   * @return
   */
  private List<DownloadTask> filterUnfinished(List<DownloadTask> list) {
    // Any task with progress below 100 counts as unfinished; the order of the sorted input is
    // kept.
    List<DownloadTask> result = new ArrayList<DownloadTask>();
    for (DownloadTask task : list) {
      if (task.getProgress() < 100)
        result.add(task);
    }
    return result;
  }

  /**
   * Copies list and removes every element equal to one in list2, as judged by DownloadTask.equals.
   * For example, sorted tasks [A, B, C] with only A below 100 give [B, C] as the finished list.
   */
  private List<DownloadTask> subtractTasks(List<DownloadTask> list, List<DownloadTask> list2) {
    List<DownloadTask> result = new ArrayList<DownloadTask>();
    result.addAll(list);
    result.removeAll(list2);
    return result;
  }

  /**
   * Builds a new confirmation dialog on each call, unlike the clear-all dialog, which is built
   * once. The file checkbox is shown only for finished tasks, and the OK button is handled by
   * RemoveViewListener, which receives the dialog, the checkbox, the package name and the row
   * view.
   */
  final void showClearDialog(final View content, final String packageName, String fileName,
      boolean isCompletedTask) {
    View clearDataView = inflateLayout(R.layout.download_manager_clearall_dialog);
    TextView clearHintTv = (TextView) clearDataView.findViewById(R.id.tv_hint);
    clearHintTv.setText(R.string.clear_download_task_hint);
    final CheckBox clearCacheCheckBox = (CheckBox) clearDataView.findViewById(R.id.download_check_box);
    if (isCompletedTask) {
      clearCacheCheckBox.setVisibility(View.VISIBLE);
    } else {
      clearCacheCheckBox.setVisibility(View.GONE);
    }
    final CustomDialog cleanDialog = new CustomDialog(this, R.style.HUCNDialogStyle);
    cleanDialog.setAnimationStyle(R.style.alpha_in_and_alpha_out_anim);
    cleanDialog.setContentView(clearDataView);
    cleanDialog.setCanceledOnTouchOutside(true);
    Button clearBtn = (Button) clearDataView.findViewById(R.id.btn_ok);
    clearBtn.setOnClickListener(new RemoveViewListener(this, cleanDialog, isCompletedTask, clearCacheCheckBox, packageName, content));
    cleanDialog.show();

  }

  private void setInstallButton(Button button) {
    button.setText(R.string.install);
    button.setBackgroundResource(R.drawable.selector_btn_orange_ff7741_and_white_orgbr);
    button.setTextColor(activeTextColor);
  }

  /**
   * Chooses the finished row's button from the archive file and the installed app. With no
   * archive, the button shows install (status 9) if the app is not installed and open (status 7)
   * if it is. With an archive, checkVersion results 1 or 4 give install (status 8), and 3 or 5
   * give open (status 7). Any other result leaves the button text and the holder status as they
   * were. The holder, not the task, becomes the button tag.
   */
  private void bindButtonState(Button button, DownloadTask task) {
    TaskViewHolder holder = new TaskViewHolder(this);
    holder.task = task;
    PackageInfo packageInfo =
        PackageUtils.getArchiveInfo(this, this.downloadDir + "/" + task.getFileName());
    if (packageInfo == null) { // 安装包不存在
      if (PackageUtils.getInstalledPackageInfo(this, task.getPack()) == null) {// 应用未安装
        setInstallButton(button);
        holder.status = 9;
      } else {
        holder.status = 7;
        setOpenButton(button);
      }
    } else {// 安装包存在
      // 检查应用是否已经安装，并检查已安装应用的版本
      int packageStatus =
          PackageUtils.checkVersion(this, task.getPack(), packageInfo.versionCode);
      switch (packageStatus) {
        case 1:
        case 4:
          setInstallButton(button);
          holder.status = 8;
          break;
        case 3:
        case 5:
          setOpenButton(button);
          holder.status = 7;
          break;
        default:
          break;
      }
    }
    button.setTag(holder);
  }

  /**
   * Hides the row's bottom panel and resets the arrow drawable only if the panel is visible, so
   * calling it on a collapsed row does nothing.
   */
  void collapseDetails(RelativeLayout layout) {
    View bottomLayout = layout.findViewById(R.id.hucn_download_task_item_bottom_layout);
    if (bottomLayout.getVisibility() == View.VISIBLE) {
      bottomLayout.setVisibility(View.GONE);
      View arrowTv = layout.findViewById(R.id.hucn_download_arrow_tv);
      arrowTv.setBackgroundResource(R.drawable.download_manager_item_open);
    }
  }

  /**
   * Wraps the count in full-width parentheses, e.g. 3 becomes （3）.
   */
  void setCountText(TextView tv, int count) {
    tv.setText("（" + count + "）");
  }

  /**
   * Registers at most one listener per URL: if the map already holds the URL, the new views are
   * not bound. The listener goes into DownloadManager and the map together, so releaseListeners
   * removes exactly what was added.
   */
  final void registerProgressListener(DownloadTask task, Button taskBtn, ProgressBar progressBar,
      TextView progressTv, TextView progressVelocity) {
    if (!progressListeners.containsKey(task.getUrl())) {
      TaskDownloadCallback handler =
          new TaskDownloadCallback(this,
              progressBar, taskBtn, progressTv, progressVelocity, task);
      DownloadManager.getInstance().addTaskListener(task.getUrl(), handler);
      progressListeners.put(task.getUrl(), handler);
    }
  }

  /**
   * Sets text, background and colour by task status; statuses other than 1, 2, 3, 4 and 6 leave
   * the button unchanged. For status 6 the label depends on connectivity. Offline, it shows wait
   * and, with showToast, a network-error toast. Online, it shows retry and, with showToast, a
   * toast with the task name formatted into the message.
   */
  void updateButtonForStatus(DownloadTask dcb, Button button, boolean showToast) {
    switch (dcb.getStatus()) {
      case 1:
        button.setBackgroundResource(R.drawable.selector_btn_white_and_orange_orgbr);
        button.setText(R.string.download);
        button.setTextColor(normalTextColor);
        break;
      case 2:
        button.setText(R.string.pause);
        button.setBackgroundResource(R.drawable.selector_btn_orange_ff7741_and_white_orgbr);
        button.setTextColor(activeTextColor);
        break;
      case 3:
        button.setBackgroundResource(R.drawable.selector_btn_white_and_orange_orgbr);
        button.setText(R.string.hucn_container);
        button.setTextColor(normalTextColor);
        break;
      case 4:
        button.setBackgroundResource(R.drawable.selector_btn_white_and_orange_orgbr);
        button.setText(R.string.wait);
        button.setTextColor(normalTextColor);
        break;
      case 6:
        button.setBackgroundResource(R.drawable.selector_btn_red_ff4e4e_and_white_br);
        button.setTextColor(errorTextColor);
        if (!NetworkUtils.isNetworkAvailable(this)) {
          button.setText(R.string.wait);
          if (showToast) {
            ToastUtils.showToastById(this, R.string.network_error);
          }
        } else {
          button.setText(R.string.retry);
          String mensage = getString(R.string.download_error_please_waiting);
          if (showToast) {
            mensage = String.format(mensage, dcb.getName());
            ToastUtils.showToast(this, mensage);
          }
        }

        break;
      default:
        break;
    }
  }

  private void setOpenButton(Button button) {
    button.setText(R.string.open);
    button.setBackgroundResource(R.drawable.selector_btn_orange_ff7741_and_white_orgbr);
    button.setTextColor(activeTextColor);
  }

  /**
   * Adds one row per unfinished task and hides the divider of the last row; with three tasks, the
   * divider is hidden when i is 2. An empty or null list hides the whole section.
   */
  private void showDownloadingList(List<DownloadTask> downloadingList) {
    if (downloadingList != null && downloadingList.size() > 0) {
      downloadingCountLayout.setVisibility(View.VISIBLE);
      int count = downloadingList.size();
      for (int i = 0; i < count; i++) {
        RelativeLayout view = createTaskView(downloadingList.get(i), false);
        downloadingLayout.addView(view);
        if ((i + 1) == count) {
          view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
        }
      }
      setCountText(downloadingCountTv, count);
    } else {
      downloadingCountLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Follows the same layout rules as the unfinished section. It also records each task's URL and
   * file path in taskNames and enables the clear-all text.
   */
  private void showDownloadedList(List<DownloadTask> downloadedList) {
    if (downloadedList != null && downloadedList.size() > 0) {
      downloadedCountLayout.setVisibility(View.VISIBLE);
      findViewById(R.id.hucn_download_line2).setVisibility(View.VISIBLE);
      findViewById(R.id.hucn_download_count_layout).setVisibility(View.VISIBLE);

      findViewById(R.id.hucn_downloaded_count_clean_tv).setOnClickListener(this);
      int count = downloadedList.size();
      for (int i = 0; i < count; i++) {
        DownloadTask task = downloadedList.get(i);
        RelativeLayout view = createTaskView(task, true);
        downloadedLayout.addView(view);
        taskNames.put(task.getUrl(), task.getFilePath());
        if ((i + 1) == count) {
          view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
        }
      }
      setCountText(downloadedCountTv, count);
    } else {
      downloadedCountLayout.setVisibility(View.GONE);
    }
  }

  /**
   * 重新读取下载任务列表，去掉后台升级的安装包任务
   */
  final void reloadTaskList() {
    // Only the first task whose URL equals the stored background-upgrade URL is removed, and the
    // rest are sorted with TaskComparator. The list is posted as MSG_LIST rather than drawn here,
    // so every rebuild goes through handleMessage.
    List<DownloadTask> downloadList = DownloadManager.getInstance().getAllTasks();
    AppConfigPrefs prefs = new AppConfigPrefs(this);
    String bgUpgradeApkUrl = prefs.getBgUpgradeApkUrl();
    if (downloadList != null && downloadList.size() > 0) {
      if (!"".equals(bgUpgradeApkUrl)) {
        int index = -1;
        int count = downloadList.size();
        for (int i = 0; i < count; i++) {
          DownloadTask task = downloadList.get(i);
          if (task.getUrl().equals(bgUpgradeApkUrl)) {
            index = i;
            break;
          }
        }
        if (index != -1) {
          downloadList.remove(index);
        }
      }
    }
    Collections.sort(downloadList, sortComparator);
    Message msg2 = handler.obtainMessage(MSG_LIST, downloadList);
    handler.sendMessage(msg2);
  }

  private void showEmpty() {
    downloadingCountLayout.setVisibility(View.GONE);
    downloadedCountLayout.setVisibility(View.GONE);
    noDataView.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
  }

  /**
   * 显示loading
   */
  private void showLoading() {
    downloadingCountLayout.setVisibility(View.GONE);
    downloadedCountLayout.setVisibility(View.GONE);
    noDataView.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
  }

  /**
   * 隐藏loading一noDate
   */
  private void hideEmptyAndLoading() {
    noDataView.setVisibility(View.GONE);
    loadingView.setVisibility(View.GONE);
  }

  /**
   * Removes every row and releases all progress listeners before a rebuild. Rows that disappear
   * stop receiving updates, and registerProgressListener can register those URLs again.
   */
  @SuppressWarnings("deprecation")
  private void clearLists() {
    downloadingLayout.removeAllViews();
    downloadedLayout.removeAllViews();
    releaseListeners();
    taskNames.clear();
  }

  /**
   * Creates the shared click listeners once; on a repeat call the existing progress map is emptied
   * through releaseListeners instead of being replaced.
   */
  private void initListeners() {
    if (taskClickListener == null) {
      taskClickListener = new LoadingClickListener(this);
    }
    if (installClickListener == null) {
      installClickListener = new OpenTaskListener(this);
    }
    if (progressListeners == null) {
      progressListeners = new HashMap<String, TaskDownloadCallback>();
    } else {
      releaseListeners();
    }
    if (taskNames == null) {
      taskNames = new HashMap<String, String>();
    }
  }

  /**
   * Acts only when the screen was opened with notifbackhome. If the top running task's base
   * activity is already MainActivity, nothing is started; otherwise MainActivity is started with
   * CLEAR_TOP. It is called from finish before super.finish.
   */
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
   * Removes each registered listener from DownloadManager under its URL, then clears the map; a
   * null or empty map returns without work.
   */
  private void releaseListeners() {
    if (null != progressListeners && progressListeners.size() > 0) {
      for (String key : progressListeners.keySet()) {
        DownloadManager.getInstance().removeTaskListener(
            key, progressListeners.get(key));
      }
      progressListeners.clear();
    } else {
      return;
    }
  }

  /**
   * Each state list puts the pressed state first and its negation second, and ColorStateList uses
   * the first state set that matches. So the first colour shows while pressed and the second
   * otherwise. Normal is white when pressed and orange otherwise, error is red then white, and
   * active is orange then white.
   */
  private void initColors() {
    int[][] colorStates =
        new int[][] { new int[] { android.R.attr.state_pressed },
            new int[] { -android.R.attr.state_pressed } };
    int[] colors =
        new int[] { getResources().getColor(R.color.white),
            getResources().getColor(R.color.orange_ff7741) };
    normalTextColor = new ColorStateList(colorStates, colors);
    colors =
        new int[] { getResources().getColor(R.color.red_ff4e4e),
            getResources().getColor(R.color.white) };
    errorTextColor = new ColorStateList(colorStates, colors);

    colors =
        new int[] { getResources().getColor(R.color.orange_ff7741),
            getResources().getColor(R.color.white) };
    activeTextColor = new ColorStateList(colorStates, colors);
  }

  /**
   * The clear-all dialog is built on first use and reused; its OK button is handled by onClick
   * under btn_ok, which reads clearCheckBox.
   */
  private void showClearAllDialog() {
    // dialog只创建一次
    if (clearDialog == null) {
      View clearCacheDialogView = inflateLayout(R.layout.download_manager_clearall_dialog);
      clearDialog = new CustomDialog(this, R.style.HUCNDialogStyle);
      clearDialog.setAnimationStyle(R.style.alpha_in_and_alpha_out_anim);
      clearDialog.setContentView(clearCacheDialogView);
      clearDialog.setCanceledOnTouchOutside(true);
      Button clearBtn = (Button) clearCacheDialogView.findViewById(R.id.btn_ok);
      clearBtn.setOnClickListener(this);
      clearCheckBox = (CheckBox) clearCacheDialogView.findViewById(R.id.download_check_box);
    }
    clearDialog.show();
  }

  private void invalidateContent() {
    contentView.invalidate();
  }

  /**
   * Finds the section containers and count views, then sets up the click listeners, the colours
   * and the comparator. All of these are used on the row-building path.
   */
  @Override
  protected void initViews() {
    appIcons = new ArrayList<ImageView>();
    setContentView(R.layout.download_manage_layout);
    contentView = findViewById(R.id.ll_download_manange_content);
    downloadingLayout = (LinearLayout) findViewById(R.id.hucn_downloading_layout);
    downloadedLayout = (LinearLayout) findViewById(R.id.hucn_downloaded_layout);
    downloadingCountLayout = findViewById(R.id.hucn_downloading_count_layout);
    downloadedCountLayout = findViewById(R.id.hucn_download_count_layout);

    noDataView = findViewById(R.id.no_data);
    goHomeButton = (Button) findViewById(R.id.btn_go_home);

    loadingView = findViewById(R.id.ll_loading);

    downloadedCountTv = (TextView) findViewById(R.id.hucn_downloaded_count_tv);
    downloadingCountTv = (TextView) findViewById(R.id.hucn_downloading_count_tv);

    goHomeButton.setOnClickListener(this);
    initListeners();
    initColors();
    sortComparator = new TaskComparator(this);
  }

  @Override
  public void finish() {
    sendBackToHome();
    super.finish();
  }

  /**
   * Always returns true, so every message counts as handled.
   */
  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_PROGRESS:
        Object obj = msg.obj;
        // A progress message carries the row's views, and the task is read back from the action
        // button's tag. Finished rows, whose tag is a TaskViewHolder, are skipped.
        if (obj instanceof ItemViewHolder) {
          ItemViewHolder holder = (ItemViewHolder) obj;
          Object obj2 = holder.actionButton.getTag();
          if (obj2 instanceof DownloadTask) {
            DownloadTask task = (DownloadTask) obj2;
            switch (task.getStatus()) {
              // Status 5 rebuilds the whole list rather than one row, so the task is placed again
              // by its progress.
              case 5: {
                reloadTaskList();// 重新加载一遍
              }
                break;
              default: {// 状态改变
                updateButtonForStatus(task, holder.actionButton, true);
                holder.progressBar.setProgress(task.getProgress());

                holder.speedView.setText(formatProgress(task.getDownloadedBytes(), task.getTotalSize()));
                // Speed is cleared for statuses 1, 3, 4 and 6 and shown with KB/S for every other
                // status.
                switch (task.getStatus()) {
                  case 1:
                  case 3:
                  case 4:
                  case 6:
                    holder.velocityView.setText("");
                    break;
                  default:
                    holder.velocityView.setText(String.valueOf(task.getSpeed()) + "KB/S");
                    break;
                }
              }
                break;
            }
          }
        }
        break;
      case MSG_LIST:
        Object listObj = msg.obj;
        if (listObj instanceof List) {
          // Old rows and listeners are cleared before the empty check, so an empty list also
          // leaves no rows behind.
          clearLists();
          @SuppressWarnings("unchecked")
          List<DownloadTask> downloadList = (List<DownloadTask>) listObj;
          if (ListUtils.isListEmpty(downloadList)) {
            showEmpty();
            break;
          }
          selectedLayout = null;
          hideEmptyAndLoading();
          // downloadDir must be refreshed before rows are built, because bindButtonState reads it.
          downloadDir = DownloadManager.getInstance().getDownloadDir(this);
          List<DownloadTask> downloadingList = filterUnfinished(downloadList);
          List<DownloadTask> downloadedList = subtractTasks(downloadList, downloadingList);
          showDownloadingList(downloadingList);
          showDownloadedList(downloadedList);
        }
        break;
      case MSG_REFRESH:
        invalidateContent();
        break;
      default:
        break;
    }
    return true;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // Confirms the clear-all dialog. It cancels every finished task recorded in taskNames,
      // passing whether the checkbox is ticked, then reloads the list.
      case R.id.btn_ok: {
        if (clearDialog != null && clearCheckBox != null) {
          boolean hasChecked = clearCheckBox.isChecked();
          for (String key : taskNames.keySet()) {// 取消关联下载任务
            DownloadManager.getInstance().cancelTask(
                this, key, hasChecked);
          }
          reloadTaskList();
          clearDialog.dismiss();
        }
      }
        break;
      case R.id.hucn_downloaded_count_clean_tv: {// 全部清除
        showClearAllDialog();
      }
        break;
      // Sets the result with resultSelect and code 1192737, then calls finish, which may also
      // route to MainActivity through sendBackToHome.
      case R.id.btn_go_home: {
        Intent mIntent = new Intent();
        mIntent.putExtra("resultSelect", R.id.hucn_main_bottom_home);
        setResult(1192737, mIntent);
        finish();
      }
        break;
      default:
        break;
    }
  }

  /**
   * backToHome is read again from the intent on every resume. The list reloads each time because
   * onStop released the progress listeners, and rebuilding the rows registers them again.
   */
  @Override
  public void onResume() {
    super.onResume();
    backToHome = this.getIntent().getBooleanExtra("notifbackhome", false);
    if (firstResume) {
      firstResume = false;
      showLoading();
    }
    reloadTaskList();
  }

  @Override
  protected void onStop() {
    super.onStop();
    releaseListeners();
  }
}
