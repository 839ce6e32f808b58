/*
 * Static helpers around Android system services: package version lookups, device identifiers, APK
 * install, the soft keyboard and the clipboard. Each helper takes the Context or Activity it needs
 * and keeps no state, and several public methods are plain aliases that delegate to another
 * helper.
 */
package cn.selrilor.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.Timer;

/**
 * 应用工具类
 */
public class AppUtils {

	/**
	 * 获取应用版本号，取不到时返回 0
	 */
	public static int getVersionCode(Context context) {
		try {
			// Reads this app's own package info with flags 0. NameNotFoundException is a checked
			// exception, so it is caught and mapped to 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 获取应用版本名，取不到时返回 null
	 */
	public static String getVersionName(Context context) {
		try {
			// Same lookup as getVersionCode, but a missing package gives null instead of 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取 Wi-Fi 的 MAC 地址，取不到时返回 null
	 */
	public static String getMacAddress(Context context) {
		// The Wi-Fi service is taken from the application context, so it is not tied to an
		// activity.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// A missing Wi-Fi service or missing connection info gives null.
		if (wifi == null || wifi.getConnectionInfo() == null) {
			return null;
		}
		return wifi.getConnectionInfo().getMacAddress();
	}

	/**
	 * 获取设备ID（ANDROID_ID）
	 */
	public static String getDevice(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 安装 APK 文件
	 */
	public static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Uri.fromFile yields a file URI, and the archive MIME type selects the package installer.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// The context may be a service or the application, so the installer starts in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// peekDecorView does not create a decor view; when none exists yet, nothing is hidden.
		View view = activity.getWindow().peekDecorView();
		if (imm != null && view != null) {
			// The flags value 0 hides the keyboard without extra conditions.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void hideSoftInput(Activity activity) {
		hideKeyboard(activity);
	}

	/**
	 * 显示软键盘。延时执行，等界面取得焦点之后再弹出
	 */
	public static void showKeyboard(Activity activity) {
		// Each call creates its own Timer, whose background thread runs the task after 300 ms.
		new Timer().schedule(new HideKeyboardTask(activity), 300);
	}

	public static void showSoftInput(Activity activity) {
		showKeyboard(activity);
	}

	/**
	 * 复制文字到剪贴板
	 */
	public static void copyToClipboard(String text, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip label is null, so only the text itself is stored, as plain text.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	public static void copyText(String text, Context context) {
		copyToClipboard(text, context);
	}

	/**
	 * 界面暂停时收起软键盘
	 */
	public static void onActivityPause(Activity activity) {
		// Delegates to hideKeyboard so that a paused activity does not leave the keyboard open.
		hideKeyboard(activity);
	}
}
