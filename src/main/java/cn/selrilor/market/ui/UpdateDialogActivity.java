/*
 * Reads a Config from the intent, decides whether the update is forced, and sets up the dialog to
 * match. The OK button starts an UpdateDownloadTask on a new thread. Its reports come back through
 * progressHandler to handleMessage, which moves the bar. On completion handleMessage stores
 * apkPath, so the next click installs. A forced dialog hides close, ignores back and outside
 * touches, and shows progress; otherwise the dialog closes at once.
 */
package cn.selrilor.market.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.model.Config;

/**
 * 升级对话框
 *
 * <p>Started with the Config extra "updateApk". A forced update (forceupgrade above the installed
 * version code) cannot be closed and downloads here with progress; any other update hands the
 * download to the download manager and closes.</p>
 */
public class UpdateDialogActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

	/**
	 * These are the what codes UpdateProgressListener sends. MSG_PROGRESS carries the percent in
	 * arg1, and MSG_COMPLETE carries the file path in obj.
	 */
	static final int MSG_PROGRESS = 1;

	static final int MSG_COMPLETE = 2;

	static final int MSG_ERROR = 3;

	/**
	 * 新版本下载地址
	 */
	String downloadUrl;

	/**
	 * 新版本图标，作为下载任务的图标
	 */
	String iconRes;

	private boolean forceUpdate;

	/**
	 * Null until MSG_COMPLETE arrives. Once it is set, onClick installs this file instead of
	 * downloading again.
	 */
	private String apkPath;

	/**
	 * Receives the download reports of UpdateProgressListener on the main thread.
	 */
	Handler progressHandler = new Handler(Looper.getMainLooper(), this);

	private Button updateButton;

	private ProgressBar progressBar;

	private TextView progressText;

	@Override
	protected void initViews() {
		setContentView(R.layout.update_dialog_layout);
		Config config = (Config) intent.getSerializableExtra("updateApk");
		// Without the extra there is nothing to show, so the dialog closes before any view is
		// wired.
		if (config == null) {
			finish();
			return;
		}
		downloadUrl = config.getDownload();
		iconRes = config.getAppicon();
		// The update is forced only when forceupgrade is strictly above the installed code. For
		// example, forceupgrade 12 against installed 10 is forced, but 10 against 10 is not.
		forceUpdate = config.getForceupgrade() > AppUtils.getVersionCode(this);

		((TextView) findViewById(R.id.tv_update_content)).setText(config.getUpgradeprompt());
		progressBar = (ProgressBar) findViewById(R.id.pb_update);
		progressText = (TextView) findViewById(R.id.tv_update_progress);
		updateButton = (Button) findViewById(R.id.btn_update_ok);
		updateButton.setOnClickListener(this);
		View closeButton = findViewById(R.id.btn_update_close);
		if (forceUpdate) {
			closeButton.setVisibility(View.GONE);
			setFinishOnTouchOutside(false);
		} else {
			closeButton.setOnClickListener(new UpdateDialogCloseListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		// After a finished download the button installs the file again.
		if (apkPath != null) {
			AppUtils.installApk(this, apkPath);
			return;
		}
		if (forceUpdate) {
			updateButton.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.VISIBLE);
			showProgress(0);
			// The button stays disabled until MSG_COMPLETE or MSG_ERROR re-enables it, so only one
			// download runs from this dialog at a time. After an error, the next click starts a
			// fresh task from 0%.
			new Thread(new UpdateDownloadTask(this, true)).start();
		} else {
			new Thread(new UpdateDownloadTask(this, false)).start();
			ToastUtils.showToastById(this, R.string.update_download_background);
			finish();
		}
	}

	private void showProgress(int progress) {
		progressBar.setProgress(progress);
		progressText.setText(getString(R.string.update_downloading, progress));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_PROGRESS:
			showProgress(msg.arg1);
			break;
		case MSG_COMPLETE:
			apkPath = (String) msg.obj;
			progressBar.setProgress(100);
			progressText.setText(R.string.update_download_done);
			updateButton.setText(R.string.install);
			updateButton.setEnabled(true);
			break;
		case MSG_ERROR:
			progressText.setText(R.string.update_download_failed);
			updateButton.setEnabled(true);
			break;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// A forced update cannot be closed.
		if (!forceUpdate) {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	protected void onDestroy() {
		progressHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
