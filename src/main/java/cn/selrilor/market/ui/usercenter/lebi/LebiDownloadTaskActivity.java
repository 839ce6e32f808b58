/*
 * Shows the download tasks that earn lebi and watches for those apps coming to the foreground.
 * initViews builds the view and, only for an authenticated user, starts a paged load whose results
 * DownloadListCallback receives. While the activity is stopped, an AppWatcher thread runs for the
 * adapter's selected package. Its reports reach handleMessage through DownloadMessageSender and
 * the handler; handleMessage reports the task and then reloads the list through
 * RefreshDownloadCallback.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.LebiDownload;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.LebiDownloadListResponse;
import cn.selrilor.market.ui.base.PageLoader;
import cn.selrilor.market.util.AppWatcher;
import cn.selrilor.market.util.TitleBarHelper;

import java.util.ArrayList;

public class LebiDownloadTaskActivity extends BaseActivity implements Handler.Callback {
    LebiDownloadView view;
    PageLoader<LebiDownloadListResponse, LebiDownload> loader;
    protected final int requestCode = 1;
    /**
     * Built with this activity as its Handler.Callback, so messages from DownloadMessageSender
     * arrive in handleMessage.
     */
    Handler handler = new Handler(this);
    private AppWatcher downloadTask;
    protected ArrayList<String> pendingPackages;

    /**
     * The loader is created once with the user's token and uid; later calls reuse it and only
     * refresh.
     */
    private void loadData() {
        if (loader == null) {
            loader = new PageLoader<LebiDownloadListResponse, LebiDownload>(this, view, new BaseRequest<LebiDownloadListResponse>(this, LebiDownloadListResponse.class, "00051"));
            loader.addParam("token", UserManager.getInstance().getUser().getToken());
            loader.addParam("uid", UserManager.getInstance().getUser().getUid());
            loader.setLoadCallback(new DownloadListCallback(this));
        }
        loader.refresh();
    }

    @Override
    protected void initViews() {
        view = new LebiDownloadView(this);
        setContentView(view.getContentView());
        setTitle(R.string.get_lebi_by_download);
        TitleBarHelper.setupTitleBar(this, 1);
        if (UserManager.getInstance().isAuthenticated()) {
            loadData();
        } else {
            ToastUtils.showToastById(this, R.string.no_login);
            finish();
        }
    }

    public void startAppWatcher() {
        // Any running watcher is stopped first, so at most one watcher started here is left
        // running.
        if (downloadTask != null && downloadTask.isRunning()) {
            downloadTask.setRunning(false);
        }
        // When no package is selected, no new watcher is started.
        if (!TextUtils.isEmpty(view.getAdapterKey())) {
            downloadTask = new AppWatcher(this, view.getAdapterKey());
            downloadTask.setListener(new DownloadMessageSender(this));
            new Thread(downloadTask).start();
        }
    }

    public void stopAppWatcher() {
        if (downloadTask != null && downloadTask.isRunning()) {
            downloadTask.setRunning(false);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String packageName = (String) msg.obj;
                LebiTaskApi.doTaskByPn(this, packageName, new RefreshDownloadCallback(this));
                break;
        }
        // Returning false lets the Handler run its own handleMessage as well.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAppWatcher();
        view.releaseAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.notifyDataChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Watching runs only while the activity is not visible: onStop starts it and the next
        // onStart stops it.
        stopAppWatcher();
    }

    @Override
    protected void onStop() {
        super.onStop();
        startAppWatcher();
    }
}
