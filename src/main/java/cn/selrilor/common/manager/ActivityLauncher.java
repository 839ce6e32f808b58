/*
 * Wraps Activity launching so that almost every call goes through startActivityForResult with a
 * non-null extras Bundle; variants without a request code use 987. Only startContextActivity uses
 * plain startActivity, because a Context has no startActivityForResult.
 */
package cn.selrilor.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity调用辅助工具类
 */
public class ActivityLauncher {

	/**
	 * This plain-sounding variant also launches for a result, with code 987, so the caller's
	 * onActivityResult is still invoked.
	 */
	public static void startActivity(Activity activity, Class<?> clazz) {
		launchActivityForResult(activity, clazz, null, 987);
	}

	public static void startActivityForResultCode(Activity activity, Class<?> clazz, int reqCode) {
		launchActivityForResult(activity, clazz, null, reqCode);
	}

	public static void startActivityWithExtras(Activity activity, Class<?> clazz, Bundle paramBundle) {
		startActivityWithExtrasForResult(activity, clazz, paramBundle, 987);
	}

	/**
	 * Behaves the same as launchActivityForResult.
	 */
	public static void startActivityWithExtrasForResult(Activity activity, Class<?> clazz, Bundle paramBundle, int reqCode) {
		if (paramBundle == null) {
			paramBundle = new Bundle();
		}

		Intent intent = new Intent(activity, clazz);
		intent.putExtras(paramBundle);
		activity.startActivityForResult(intent, reqCode);
	}

	/**
	 * The title goes under the extra key title.
	 */
	public static void startActivityWithTitle(Activity activity, Class<?> clazz, String title) {
		Bundle paramBundle = new Bundle();
		paramBundle.putString("title", title);
		launchActivityForResult(activity, clazz, paramBundle, 987);
	}

	/**
	 * No result comes back to the caller on this path.
	 */
	public static void startContextActivity(Context context, Class<?> clazz, Bundle paramBundle) {
		if (paramBundle == null) {
			paramBundle = new Bundle();
		}
		Intent intent = new Intent(context, clazz);
		intent.putExtras(paramBundle);
		context.startActivity(intent);
	}

	public static void startActivityForResultBundle(Activity activity, Class<?> clazz, Bundle bundle) {
		launchActivityForResult(activity, clazz, bundle, 987);
	}

	/**
	 * A null bundle is replaced by an empty one, so putExtras always receives a value.
	 */
	public static void launchActivityForResult(Activity activity, Class<?> clazz, Bundle bundle, int requestCode) {
		if (bundle == null) {
			bundle = new Bundle();
		}
		Intent intent = new Intent(activity, clazz);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}
}
