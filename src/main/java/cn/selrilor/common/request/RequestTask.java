/*
 * Runs one network call that returns JSON and adds a loading dialog, error toasts and response
 * caching around the base task. setup must run first so that parseResponse knows the URL, params
 * and response type. parseResponse fetches the raw JSON through NetworkManager and parses it.
 * validate accepts only a BaseResponse whose code is 1, and only that accepted result lets
 * onFinish save the raw JSON to CacheManager.
 */
package cn.selrilor.common.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.selrilor.common.manager.CacheManager;
import cn.selrilor.common.util.JsonUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.response.BaseResponse;
import cn.selrilor.market.view.CustomDialog;

/**
 * 带加载框、错误提示和缓存的网络请求任务
 */
public class RequestTask<T> extends
		cn.selrilor.common.request.client.RequestTask<T> {

	/**
	 * Package-private so ToastRunnable can read it.
	 */
	Context context;

	private String url;

	private String cacheKey;
	private boolean shouldCache;
	private T result;
	private long cacheTime;

	/**
	 * Package-private so ShowDialogRunnable can show it; created lazily in showLoading.
	 */
	CustomDialog loadingDialog;

	private String responseJson;

	private Class<T> responseType;

	private RequestParams params;

	public RequestTask(Context context,
			cn.selrilor.common.request.client.ResponseHandler<T> handler) {
		super(handler);
		this.context = context;
	}

	/**
	 * Null or empty JSON gives null without calling the parser.
	 */
	private <T> T parseJson(String json, Class<T> clazz) {
		return !TextUtils.isEmpty(json) ? JsonUtils.fromJson(json, clazz)
				: null;

	}

	
	private void showToast(final String message) {
		// Only an Activity context can show a toast here; others silently skip it.
		if (context instanceof Activity) {
			((Activity) context)
					.runOnUiThread(new ToastRunnable(this, message));
		}

	}

	private void showLoading(final String message) {
		if (context instanceof Activity) {
			// The dialog is built once per task, so the message set here is kept on later calls.
			if (loadingDialog == null) {
				loadingDialog = new CustomDialog(context);
				loadingDialog.setContentView(R.layout.loading_dialog_layout);
				loadingDialog
						.applyStyle(R.style.slide_top_bottom_animation, 0.3F);
				loadingDialog.setTextById(message, R.id.tv_loading);
				loadingDialog.setCancelable(AppConfig.isLoadingCancelable());
			}

			((Activity) context).runOnUiThread(new ShowDialogRunnable(this));
		}

	}

	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public T parseResponse() {

		responseJson = NetworkManager.getInstance().execute(url, params);

		return parseJson(responseJson, responseType);

	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		super.onError(errorCode, errorMessage);
		if (AppConfig.isShowToast())
			if (!errorMessage.equals("网络连接超时，请稍后再试")) {
				showToast(errorMessage);
			}
	}

	public void setup(String url, String cacheKey, RequestParams params,
			Class<T> responseType, boolean enableCache, long cacheTime) {
		this.url = url;
		this.cacheKey = cacheKey;
		this.shouldCache = enableCache;
		this.params=params;
		this.responseType = responseType;
		this.cacheTime = cacheTime;
	}

	@Override
	protected boolean validate(T result) {

		if (result instanceof BaseResponse) {
			BaseResponse response = (BaseResponse) result;
			// errorCode is set only when a code other than 1 comes back.
			if (response != null && response.getRes() != null) {
				if (response.getRes().getCode() == 1) {
					// Keeping the result here is what enables caching in onFinish.
					this.result = result;
					return true;
				} else {
					errorMessage = response.getRes().getMsg();
					errorCode = response.getRes().getCode();

					return false;
				}
			} else {
				errorMessage = "Response is null!";
				return false;
			}
		} else {
			// Any result that is not a BaseResponse fails with a generic message.
			this.errorMessage = "处理失败，请稍后再试";
		}
		return false;
	}

	@Override
	public void onPrepare() {
		super.onPrepare();
		if (AppConfig.isShowLoading())
			showLoading(AppConfig.getLoadingText());
	}

	@Override
	public void onFinish() {
		super.onFinish();
		dismissLoading();

		if (shouldCache && result != null) {
			// The cache location comes from the URL and params, so the same URL with different
			// params is stored separately.
			String cacheDir = CacheManager.getInstance().buildCacheKey(url,
					params);
			CacheManager.getInstance().saveCache(context, cacheDir, cacheKey,
					responseJson, cacheTime);
		}
	}

}
