/*
 * Keeps download buttons in step with the download manager and with each game's installed version.
 * bindDownload registers a DownloadCallback per button and records the button, listener and game
 * in listenerMap. The callback posts messages to the handler given at construction, and whoever
 * owns that handler must pass them to handleMessage. handleMessage then updates the game state and
 * the button on the handler's thread. onClick reads the game from the button's tag and starts,
 * pauses, resumes, installs or opens it according to the install and download states.
 * refreshButtons recomputes every bound button, and clearListeners detaches them all.
 */
package cn.selrilor.market.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.selrilor.common.manager.ServiceLocator;
import cn.selrilor.common.download.DownloadListener2;
import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.common.model.DownloadTag;
import cn.selrilor.common.request.NetworkUtils;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.BitmapUtil;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.ProcessButton;
import cn.selrilor.market.R;
import cn.selrilor.market.model.DownloadListenerMap;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.proxy.response.BaseResponse;
import cn.selrilor.market.ui.MainActivity;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 下载按钮的UI的编程<br>
 */

public class DownloadButtonController {
    /**
     * Shared downloader. Its listeners and progress are keyed by the game's URL.
     */
    private DownloadManager downloader;
    /**
     * For each button, holds the listener registered with the downloader and the game it was bound
     * to. A button has at most one binding.
     */
    private DownloadListenerMap<ProcessButton, DownloadListener2, GameInfo> listenerMap;
    private Context context;

    /**
     * Package-private so DownloadCallback can post to it. Its messages must be routed to
     * handleMessage.
     */
    Handler handler;
    private DownloadRefreshListener callback;
    /**
     * Told after onClick launches an installed app. When it is null, nothing is told.
     */
    private AppOpenListener openListener;

    public DownloadButtonController(Context context, Handler handler) {
        this.downloader = DownloadManager.getInstance();
        this.listenerMap = new DownloadListenerMap<ProcessButton, DownloadListener2, GameInfo>();
        this.context = context;
        this.handler = handler;
    }

    /**
     * 应用状态在指定button上<br>
     */
    private void applyStateText(ProcessButton button, int state) {
        // Install state 1 shows the download label and state 4 the update label, both with button
        // status 1. Any other value leaves the button as it was.
        switch (state) {
            case 1:
                button.setStatus(1);
                button.setText(context.getString(R.string.download));
                break;

            case 4:
                button.setStatus(1);
                button.setText(context.getString(R.string.to_update));
                break;
        }
    }

    private void startDownload(ProcessButton button, GameInfo binder, String url) {
        // 开始下载
        DownloadManager.startDownload(context, url, binder.getGamename(), binder.getIcon(), binder.getPackagename(), 0L);
        // Stores state 4 and the wait label, which match how updateButtonState shows download
        // state 4.
        binder.setState(4);
        button.setText(R.string.wait);
        // Registers a listener so progress messages reach this button. If the button is already
        // bound to this same game, bindDownload returns early.
        bindDownload(button, binder);
    }

    public void clearListeners() {
        // A button's tag may be a GameInfo itself or a DownloadTag wrapping one. Other tags are
        // skipped.
        Map<ProcessButton, DownloadListener2> map = listenerMap.getListenerMap();
        Set<ProcessButton> keySet = map.keySet();
        Iterator<ProcessButton> iter = keySet.iterator();
        while (iter.hasNext()) {
            ProcessButton key = iter.next();
            GameInfo binder = null;
            if (key.getTag() instanceof GameInfo) {
                binder = (GameInfo) key.getTag();
            } else if (key.getTag() instanceof DownloadTag) {
                binder = ((DownloadTag) key.getTag()).getInfo();
            }
            if (binder != null) {
                // Detaches using the URL of the game currently in the button's tag.
                downloader.removeTaskListener(binder.getUrl(), listenerMap.get(key));
            }
        }
        // Both the listener map and the game map are emptied so later bindings start fresh.
        map.clear();
        listenerMap.clearObj();
    }

    public void handleMessage(Message msg) {
        // msg.obj is the DownloadTask a DownloadCallback posted, and arg1 is the state value that
        // callback chose.
        DownloadTask task = (DownloadTask) msg.obj;
        GameInfo binder = task.gameInfo;
        binder.setState(msg.arg1);

        // Progress is read from the downloader when the message is handled, not carried in the
        // message.
        int progress = downloader.getProgress(binder.getUrl());
        ProcessButton button = task.button;
        button.setStatus(msg.arg1);
        switch (msg.arg1) {
            // On completion, progress is forced to 100 and the file path is kept for installing.
            // The return skips the setProgress call below, so the 100 stays.
            case 5:
                // 下载完成
                button.setProgress(100);
                binder.setInstallPath(downloader.getFilePath(binder.getUrl()));
                return;
            case 6:
                // 下载失败
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // With a network connection, the toast includes the game's name. Without one,
                    // a network error toast is shown.
                    String exceptionPrompt = String.format(context.getString(R.string.download_error_please_waiting), binder.getGamename());
                    ToastUtils.showToast(context, exceptionPrompt);
                } else {
                    binder.setState(6);
                    ToastUtils.showToastById(context, R.string.network_error);
                }
                break;
        }
        // Every state except 5 ends by showing the downloader's current progress.
        button.setProgress(progress);
    }

    public void bindDownload(ProcessButton button, GameInfo binder) {
        // Rebinding a button to the same game does nothing. Rebinding it to a different game first
        // detaches the old listener from the old game's URL.
        if (listenerMap.containsKey(button)) {
            if (listenerMap.compareObj(button, binder)) {
                return;
            }
            downloader.removeTaskListener(listenerMap.getObj(button).getUrl(), listenerMap.get(button));
            listenerMap.remove(button);
        }

        // Finished downloads (state 5) get no listener. The binding is recorded only when
        // addTaskListener returns true.
        if (binder.getState() != 5) {
            DownloadTask task = new DownloadTask(this);
            task.button = button;
            task.gameInfo = binder;

            DownloadCallback downloadListener = new DownloadCallback(this, task);

            if (downloader.addTaskListener(binder.getUrl(), downloadListener)) {
                listenerMap.put(button, downloadListener, binder);
            }
        }
    }

    public void setCallback(DownloadRefreshListener callback) {
        this.callback = callback;
    }

    public void refreshButtons() {
        // When no games are bound, nothing is done.
        int objSize = listenerMap.objSize();
        if (objSize > 0) {
            Map<ProcessButton, GameInfo> objMap = listenerMap.getObjMap();
            Set<ProcessButton> keySet = objMap.keySet();
            Iterator<ProcessButton> iter = keySet.iterator();
            while (iter.hasNext()) {
                ProcessButton button = iter.next();
                GameInfo binder = objMap.get(button);
                updateButtonState(button, binder);
            }
        }
    }

    public void updateButtonState(ProcessButton button, GameInfo binder) {
        // 获取安装状态
        int installState = PackageUtils.checkVersion(context, binder.getPackagename(), binder.getVersioncode());
        // checkVersion returns 1 when not installed, 3 when a newer version is installed, 4 when
        // an older one is, and 5 for the same version.
        binder.setInstallState(installState);
        // 获取下载状态
        String url = binder.getUrl();
        int progress = downloader.getProgress(url);
        // The downloader's state replaces the game's stored state, so the next click acts on it.
        int downloadState = downloader.getStatus(url);
        binder.setState(downloadState);

        // Install states 1 and 4 share one mapping from download state to button. States 3 and 5
        // show the open label with status 5 whatever the download state. For example, an older
        // installed version (4) with a paused download (3) gives status 3 plus the current
        // progress.
        switch (installState) {
            case 1:
                {
                    switch (downloadState) {
                        case 2:
                            button.setStatus(downloadState);
                            button.updateProgress(progress);
                            break;
                        case 3:
                            button.setStatus(downloadState);
                            button.updateProgress(progress);
                            button.setText(context.getString(R.string.hucn_container));
                            break;
                        case 4:
                            button.setStatus(downloadState);
                            button.setText(context.getString(R.string.wait));
                            break;
                        case 5:
                            button.setStatus(downloadState);
                            // Relies on findTask returning a task for a URL that the downloader
                            // reports as complete.
                            String filePath = downloader.findTask(url).getFilePath();
                            binder.setInstallPath(filePath);
                            break;
                        case 6:
                            button.setStatus(downloadState);
                            button.setText(context.getString(R.string.retry));
                            break;
                        default:
                            // Any other download state falls back to the install-state label:
                            // download for 1, update for 4.
                            applyStateText(button, installState);
                            break;
                    }
                    break;
                }
            case 5:
            case 3:
                {
                    button.setStatus(5);
                    button.setText(context.getString(R.string.open));
                    break;
                }
            case 4:
                {
                    switch (downloadState) {
                        case 2:
                            button.setStatus(downloadState);
                            button.updateProgress(progress);
                            break;
                        case 3:
                            button.setStatus(downloadState);
                            button.updateProgress(progress);
                            button.setText(context.getString(R.string.hucn_container));
                            break;
                        case 4:
                            button.setStatus(downloadState);
                            button.setText(context.getString(R.string.wait));
                            break;
                        case 5:
                            button.setStatus(downloadState);
                            String filePath = downloader.findTask(url).getFilePath();
                            binder.setInstallPath(filePath);
                            break;
                        case 6:
                            button.setStatus(downloadState);
                            button.setText(context.getString(R.string.retry));
                            break;
                        default:
                            applyStateText(button, installState);
                            break;
                    }
                    break;
                }
        }
    }

    public void onClick(ProcessButton button) {
        GameInfo binder = null;
        DownloadTag downloadTag = null;
        // Buttons with any other tag are ignored.
        if (button.getTag() instanceof GameInfo) {
            binder = (GameInfo) button.getTag();
        } else if (button.getTag() instanceof DownloadTag) {
            downloadTag = (DownloadTag) button.getTag();
            binder = downloadTag.getInfo();
        } else {
            return;
        }

        if (binder != null) {
            String url = binder.getUrl();

            // Uses the install state last stored by updateButtonState. States 3 and 5 open the
            // app; every other state acts on the download state.
            switch (binder.getInstallState()) {
                case 3:
                case 5:
                    // STATUS_INSTALLED
                    if (!TextUtils.isEmpty(binder.getPackagename())) {
                        // 不能启动自己
                        if (binder.getPackagename().equals(context.getPackageName())) {
                            // Launching this app's own package is refused with a toast.
                            ToastUtils.showToastById(context, R.string.opened_self);
                        } else {
                            // 能否打开应用
                            PackageUtils.launchApp(context, binder.getPackagename());
                            if (openListener != null) {
                                openListener.onAppOpened(binder.getPackagename());
                            }
                        }
                    } else {
                        ToastUtils.showToastById(context, R.string.open_application_fail);
                    }
                    break;
                default:
                    // 判断下载状态
                    switch (binder.getState()) {
                        case 1:
                            // In state 1, an empty URL only shows a toast. Otherwise the download
                            // starts, the list is refreshed, an icon may fly to a tab, and a
                            // request is sent for the game's gid.
                            if (TextUtils.isEmpty(binder.getUrl())) {
                                // 地址不存在
                                ToastUtils.showToast(context, "下载链接不存在");
                            } else {
                                // 开始下载
                                startDownload(button, binder, url);

                                if (callback != null) {
                                    callback.onRefresh();
                                }

                                // 添加"飞"的动画
                                if (context instanceof MainActivity && downloadTag != null) {
                                    ImageView rippleButton = downloadTag.getImageView();
                                    int[] location = new int[2];
                                    rippleButton.getLocationInWindow(location);
                                    // Example: an 80x80 image at (100, 400) gives a 48x48 icon. x
                                    // becomes 100 + (80-48)/2 = 116 and y becomes 400 + 80 - 24 =
                                    // 456, so the icon is centred horizontally on the image and
                                    // vertically on its bottom edge.
                                    int buttonHeight = (int) (rippleButton.getHeight() * 0.6);
                                    int buttonWidth = (int) (rippleButton.getWidth() * 0.6);
                                    location[0] += (rippleButton.getWidth() - buttonWidth) / 2;
                                    location[1] = location[1] + rippleButton.getHeight() - buttonHeight / 2;
                                    // 将图标转换为位图
                                    Bitmap icon = BitmapUtil.drawableToBitmap(rippleButton.getDrawable());
                                    ((MainActivity) context).flyToTab(location, icon, buttonWidth, buttonHeight);
                                }

                                // The response goes to DownloadResponseCallback, which neither
                                // retries nor can be cancelled.
                                ServiceLocator.getInstance().getApi().requestGame(context, binder.getGid(), BaseResponse.class, new DownloadResponseCallback(this));
                            }
                            break;

                        // STATUS_DOWNLOADING
                        case 2:
                            // 停止下载
                            downloader.pauseTask(url);
                            // Button and state become 3 at once, without waiting for the pause
                            // callback.
                            button.setStatus(3);
                            binder.setState(3);
                            break;

                        // STATUS_PAUSED
                        case 3:
                        case 6:
                            // 重新开始下载
                            startDownload(button, binder, url);
                            // Paused or failed downloads restart through the same path as a fresh
                            // start.
                            break;

                        // 下载完成
                        case 5:
                            // 安装
                            File installFilePat = new File(binder.getInstallPath());
                            // If the saved file is missing, the game returns to state 1 and the
                            // install-state label, so the next click downloads it again.
                            if (!installFilePat.exists()) {
                                // 可能手动删除了文件
                                ToastUtils.showToast(context, context.getString(R.string.apk_no_exist));
                                // 更新UI
                                applyStateText(button, binder.getInstallState());
                                // 更新状态
                                binder.setState(1);
                            } else {
                                AppUtils.installApk(context, binder.getInstallPath());
                                // Status 5 is kept after the file is handed to the installer.
                                button.setStatus(5);
                            }
                            break;

                        // States such as 4 (waiting) ignore clicks.
                        default:
                            break;
                    }
                    break;
            }
        }
    }
}
