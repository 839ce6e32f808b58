package cn.selrilor.market.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.selrilor.common.util.Logger;

class WebviewChromeClient extends WebChromeClient {

	WebviewChromeClient(WebviewActivity webviewActivity) {
		activity = webviewActivity;
	}

	final WebviewActivity activity;

	// 动画
	private void animateProgress(int newProgress) {
		// 根据进度计算出需要变化的长度
		// 前面需要除以100，否则结果会错误的
		// 例如（5/100 * width）；注意如果写成5/100 会=0=
		int tempWidth = (int) (activity.totalWidth * (newProgress / 100.0f));
		Logger.logInfo("handleMessage  lastX : " + activity.lastX + "   tempWidth ：" + tempWidth);
		// startScroll takes a distance, so the bar moves from lastX by what remains to the progress
		// width. A width of 400 at 50% ends it at 200 px.
		activity.scroller.startScroll(activity.lastX, 0, tempWidth - activity.lastX, 0);
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		Logger.logInfo("handleMessage   newProgress " + newProgress);
		// At 100 the bar is hidden after 300 ms through message 2. Below 100 it is shown again
		// unless progress is pending.
		if (newProgress == 100) {
			if (activity.progressPending) {
				activity.resetProgress();
			}
			activity.handler.sendEmptyMessageDelayed(2, 300);
		} else {
			if (activity.progressBar.getVisibility() == View.GONE && !activity.progressPending) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
		}
		animateProgress(newProgress);
		super.onProgressChanged(view, newProgress);
	}
}
