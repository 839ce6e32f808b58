/*
 * Handles package broadcasts: each one first refreshes registered screens through
 * CallbackRegistry, then added or replaced packages are reported as "install" and removed ones as
 * "uninstall". After an install or replace, if the setting to delete installed APKs is on, it
 * looks through the stored download tasks for a finished download of the same package. It deletes
 * that file and its database row only when PackageUtils.checkUpgrade returns 5.
 */
package cn.selrilor.market.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.selrilor.common.db.AppDb;
import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.common.download.DownloadTask;
import cn.selrilor.common.util.Logger;
import cn.selrilor.market.prefs.SettingPrefs;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.BaseResponse;
import cn.selrilor.market.util.PackageUtils;

import java.io.File;
import java.util.List;

/**
 * 
 * <p>
 * apk安装、卸载
 * </p>
 * 
 */
public class ApkInstallReceiver extends BroadcastReceiver {
    /**
     * Sends one request, identified by "00046", with op and pn. Its response goes to an
     * InstallReportCallback that holds this receiver.
     */
    private void reportInstallEvent(Context context, final String op, String packageName) {
        BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(context,
                BaseResponse.class, "00046");
        request.addParam("op", op);
        request.addParam("pn", packageName);
        request.setListener(new InstallReportCallback(this));
        request.execute();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String dataString = intent.getDataString();
        // The data string is a package URI, so "package:com.example.app" splits into a part whose
        // index 1 is "com.example.app".
        String packageName = dataString.split(":")[1];

        String action = intent.getAction();
        // A package added, replaced or removed changes install states: registered screens refresh.
        CallbackRegistry.getInstance().notifyCallbacks();
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)
                || action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
            reportInstallEvent(context, "install", packageName);
            // The report is sent before this check, so installs are reported even when the cleanup
            // setting is off.
            if (!SettingPrefs.getInstance().isDeleteInstallApk()) {
                return;
            }

            if (action.equals(Intent.ACTION_PACKAGE_ADDED)
                    || action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                String downloadDir = DownloadManager.getInstance().getDownloadDir(context);
                List<DownloadTask> tasks = AppDb.listAll(context);
                for (DownloadTask task : tasks) {

                    String filePackageName = task.getPack();
                    if (TextUtils.isEmpty(filePackageName)) {
                        continue;
                    }

                    if (filePackageName.equals(packageName)) {
                        // Only a fully downloaded task can match, so a partial download keeps its
                        // file and row.
                        if (task.getDownloadedBytes() == task.getTotalSize()) {
                            String abPath = downloadDir + "/" + task.getFileName();
                            File file = new File(abPath);
                            if (file.exists()) {
                                int upgradeType = PackageUtils.checkUpgrade(context, packageName,
                                        abPath);
                                // The file and its task row are removed together, and only for
                                // this result; any other checkUpgrade result leaves both in place.
                                if (upgradeType == 5) {
                                    boolean result = file.delete();
                                    Logger.logInfo("删除文件  " + abPath + " , 结果 ：" + result);
                                    AppDb.deleteByUrl(context, task.getUrl());
                                }
                            }
                        }
                    }
                }
            }

        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            reportInstallEvent(context, "uninstall", packageName);
        }
    }
}
