/*
 * Starts ShareActivity with the text under the extra "shareTextKey" and applies the
 * alpha_in/alpha_out transition. The cast needs context to be an Activity, and any other Context
 * throws ClassCastException at that point.
 */
package cn.selrilor.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.selrilor.market.R;
import cn.selrilor.market.ui.ShareActivity;

/**
 * 分享帮助类
 */
public class ShareHelper {

	/**
	 * 分享文本
	 * @param context
	 * @param text
	 */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("shareTextKey", text);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
