/*
 * Holds the defaults for request tasks: show an error toast, show no loading dialog, let a shown
 * dialog be cancelled, and use a default loading message. The fields are only read here, through
 * their getters.
 */
package cn.selrilor.common.request;

/**
 * 请求任务的全局设置：出错提示、加载框
 */
public class AppConfig {

	private static boolean showToast = true;

	private static boolean showLoading = false;

	private static boolean loadingCancelable = true;

	private static String loadingText = "请稍后";

	public static boolean isShowToast() {
		return showToast;
	}

	public static boolean isShowLoading() {
		return showLoading;
	}

	public static boolean isLoadingCancelable() {
		return loadingCancelable;
	}

	public static String getLoadingText() {
		return loadingText;
	}
}
