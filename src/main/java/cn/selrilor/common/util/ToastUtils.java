/*
 * Shows short toasts through one shared Toast that is rebuilt only when the text changes. The show
 * itself runs as ShowToastTask or MainToastShowTask, which read the package-private field toast.
 */
package cn.selrilor.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast工具类
 */
@SuppressLint("ShowToast") public class ToastUtils {

    /**
     * Shared with ShowToastTask and MainToastShowTask, which call show() on whatever it holds when
     * they run.
     */
    static Toast toast;
    private static String lastMessage;

    /**
     * True here, so showToast always goes through showToastMessage.
     */
    private static boolean isImmediate = true;

    /**
     * 通过获取对应的字符资源并显示Toast
     *
     * @param context
     * @param resourceId 文字资源Id
     */
    public static void showToastById(Context context, int resourceId) {
        // Ids of 0 or below are ignored without looking up a string.
        if (resourceId > 0) {
            showToast(context, context.getString(resourceId));
        }
    }

    /**
     * 显示Toast信息
     *
     * @param context
     * @param msg
     */
    public static void showToastMessage(Context context, String msg) {
        if (TextUtils.isEmpty(msg))
            return;

        // A repeated message reuses the existing toast, and new text builds a new one without
        // cancelling the old.
        if (toast == null || !msg.equals(lastMessage)) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);

            lastMessage = msg;
        }

        // new Handler() binds to the calling thread's looper and throws RuntimeException on a
        // thread without one.
        Handler showHandler = new Handler();
        showHandler.post(new ShowToastTask());
    }

    public static void showToast(Context context, String msg) {
        if (isImmediate) {
            showToastMessage(context, msg);

        } else {
            showSingleToast(context, msg);
        }
    }

    /**
     * 显示Toast信息，在主线程中显示
     *
     * @param msg
     */
    private static void showSingleToast(Context context, String msg) {
        if (TextUtils.isEmpty(msg))
            return;

        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }

        // Cancels the previous toast before replacing it, so the old text disappears at once.
        if (!msg.equals(lastMessage)) {
            toast.cancel();
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);

            lastMessage = msg;
        }

        // Posting to the main looper lets the show run on the UI thread whatever thread the caller
        // is on.
        Handler showHandler = new Handler(Looper.getMainLooper());
        showHandler.post(new MainToastShowTask());
    }

}
