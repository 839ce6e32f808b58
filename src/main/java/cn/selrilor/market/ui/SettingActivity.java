/*
 * Settings screen with three preference switches and four action items: clear cache, feedback,
 * update check and about. The switch states are read from SettingPrefs, and each switch gets its
 * own change listener. Measuring and clearing the cache run as tasks on new background threads.
 * The update check reuses a cached Config if it is recent, and otherwise asks the server. A newer
 * version is passed through SettingHandler to showUpdateDialog. The "new" badge is refreshed from
 * a version number stored in LoginPrefs on each resume.
 */
package cn.selrilor.market.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.SwitchButton;
import cn.selrilor.market.R;
import cn.selrilor.market.model.Config;
import cn.selrilor.market.prefs.LoginPrefs;
import cn.selrilor.market.prefs.SettingPrefs;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.UpdateResponse;
import cn.selrilor.market.util.TitleBarHelper;

/**
 * 系统设置
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private SwitchButton showPictureSwitch;
    private SwitchButton upgradeAppSwitch;
    private SwitchButton deleteInstallSwitch;
    TextView clearCacheItem;
    private View feedbackItem;
    private View updateItem;
    private View newBadge;
    private View aboutItem;

    SettingPrefs settingsStore;
    /**
     * The last update config received. With lastCheckTime, it decides whether checkUpdate sends a
     * new request.
     */
    Config updateConfig;
    @SuppressLint("HandlerLeak")
    Handler handler = new SettingHandler(SettingActivity.this);
    /**
     * Starts at -1, so the elapsed time on a first check is far above the 15-minute limit.
     */
    long lastCheckTime = -1l;

    void handleUpdateConfig(Config updateConfig) {
        if (updateConfig != null) {
            // A newer version is one whose server version code is greater than the installed one.
            // In that case message 2 carrying the config is posted 300 ms later. An equal or lower
            // version shows a "no update" toast, and a null config shows a request-failed toast.
            if (updateConfig.getVersion() > AppUtils
                    .getVersionCode(SettingActivity.this)) {
                handler.sendMessageDelayed(
                        handler.obtainMessage(2,
                                updateConfig), 300);
            } else {
                ToastUtils.showToastById(SettingActivity.this, R.string.update_no);
            }
        } else {
            ToastUtils.showToastById(SettingActivity.this, R.string.request_fail_please_again);
        }
    }

    /**
     * Opens UpdateDialogActivity with the config under "updateApk", using a fade transition. A
     * null config does nothing.
     */
    void showUpdateDialog(Config updateConfig) {
        if (updateConfig != null) {
            Intent intent = new Intent();
            intent.setClass(this, UpdateDialogActivity.class);
            intent.putExtra("updateApk", updateConfig);
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }


    final void checkCacheSize() {
        // Each call starts a new thread, so repeated calls can run at the same time.
        new Thread(new SettingCacheCheckTask(SettingActivity.this)).start();
    }

    private void clearCache() {
        // The toast appears before the clearing task starts, not when it finishes.
        ToastUtils.showToast(this, getString(R.string.clear_cache_doing));
        new Thread(new SettingClearCacheTask(SettingActivity.this)).start();
    }

    private void checkUpdate() {
        // 15 * 60 * 1000 = 900000 ms. For example, a check 10 minutes after the last one, with a
        // cached config, skips the network and reuses updateConfig.
        if (System.currentTimeMillis() - lastCheckTime > 15 * 60 * 1000
                || updateConfig == null) {
            BaseRequest<UpdateResponse> request = new BaseRequest<UpdateResponse>(SettingActivity.this,
                    UpdateResponse.class,
                    "00025");
            // The installed version code is sent as a decimal string, and the request has retry
            // enabled.
            request.addParam("version", AppUtils.getVersionCode(SettingActivity.this) + "");
            request.setRetryEnabled(true);
            request.setListener(new SettingUpdateCallback(SettingActivity.this));
            request.execute();
        } else {
            handleUpdateConfig(updateConfig);
        }
    }

    private void loadSwitchStates() {
        settingsStore = SettingPrefs.getInstance();
        deleteInstallSwitch.setCheck(settingsStore.isDeleteInstallApk());
        upgradeAppSwitch.setCheck(settingsStore.isOpenUpgradeAppTime());
        showPictureSwitch.setCheck(settingsStore.isShowImg());
    }

    private void bindSwitchListeners() {
        showPictureSwitch.setDrawableResIds(R.drawable.selector_btn_switch_bg, R.drawable.switch_block);
        upgradeAppSwitch.setDrawableResIds(R.drawable.selector_btn_switch_bg, R.drawable.switch_block);
        deleteInstallSwitch.setDrawableResIds(R.drawable.selector_btn_switch_bg, R.drawable.switch_block);
        showPictureSwitch.setOnCheckChangeListener(new SettingNotifySwitchListener(SettingActivity.this));
        upgradeAppSwitch.setOnCheckChangeListener(new SettingUpgradeSwitchListener(SettingActivity.this));
        deleteInstallSwitch.setOnCheckChangeListener(new SettingPushSwitchListener(SettingActivity.this));
    }

    private void refreshNewBadge() {
        int serviceVersionNumb = LoginPrefs.getInstance(SettingActivity.this)
                .getServiceApkVersionNumber();
        // The badge changes only when the stored server version is positive. At 0 or below it
        // keeps its current visibility.
        if (serviceVersionNumb > 0) {
            if (serviceVersionNumb > AppUtils.getVersionCode(SettingActivity.this)) {
                newBadge.setVisibility(View.VISIBLE);
            } else {
                newBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.setting_layout);
        TitleBarHelper.setupTitleBar(SettingActivity.this, 1);
        setTitle(R.string.setting);
        clearCacheItem = (TextView) findViewById(R.id.item_clear_cache);
        feedbackItem = findViewById(R.id.item_feedback);
        updateItem = findViewById(R.id.item_update);
        newBadge = findViewById(R.id.rl_new);
        aboutItem = findViewById(R.id.item_about);
        showPictureSwitch = (SwitchButton) findViewById(R.id.sb_show_pictrue);
        upgradeAppSwitch = (SwitchButton) findViewById(R.id.sb_upgrade_app);
        deleteInstallSwitch = (SwitchButton) findViewById(R.id.sb_delete_install_package);
        showPictureSwitch.setOffset(1);
        upgradeAppSwitch.setOffset(1);
        deleteInstallSwitch.setOffset(1);
        bindSwitchListeners();
        clearCacheItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        updateItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);

        checkCacheSize();
        loadSwitchStates();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes a resultSelect extra from a child screen on to the caller and closes, the same as
        // in SearchActivity. super.onActivityResult is not called here.
        if (data != null && (data.hasExtra("resultSelect"))) {
            int resultSelectId = data.getIntExtra("resultSelect",
                    R.id.hucn_main_bottom_home);
            Intent mIntent = new Intent();
            mIntent.putExtra("resultSelect", resultSelectId);
            setResult(1192737, mIntent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // A fresh bundle is made on each click. Feedback receives it empty, and About receives a
        // title.
        Bundle bundle = new Bundle();
        switch (i) {
            case R.id.item_clear_cache:
                clearCache();
                break;
            case R.id.item_feedback:
                ActivityLauncher.startActivityWithExtras(SettingActivity.this,
                        FeedbackActivity.class, bundle);
                break;
            case R.id.item_update:
                checkUpdate();
                break;
            case R.id.item_about:
                bundle.putString("title", getString(R.string.about_app));
                ActivityLauncher.startActivityWithExtras(SettingActivity.this,
                        AboutActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so a server version number stored while the user was away is
        // picked up before the screen shows again.
        refreshNewBadge();
        super.onResume();
    }

}
