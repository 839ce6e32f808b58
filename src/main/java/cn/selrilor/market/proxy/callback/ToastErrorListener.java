/*
 * Partial ResponseListener that reports every error through ForumLauncher.showOfflineToast with
 * the stored context, leaving start, success and finish to subclasses.
 */
package cn.selrilor.market.proxy.callback;

import android.content.Context;

import cn.selrilor.market.util.ForumLauncher;

public abstract class ToastErrorListener<G> implements ResponseListener<G> {

    public Context context;

    public ToastErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onError(int errorType, String errorMessage) {
        ForumLauncher.showOfflineToast(context, errorType, errorMessage);
    }

}
