/*
 * Handles messages with what 0 that carry a response text and, when the text is wrapped in braces,
 * shows the suggested account name taken from between the first colon and the last quote.
 */
package cn.selrilor.market.ui.usercenter;

import android.os.Handler;
import android.os.Message;

import cn.selrilor.common.util.ToastUtils;

class RegisterHandler extends Handler {

    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && msg.obj != null) {
            String result = (String) msg.obj;
            // Only text wrapped in braces is parsed, and other messages are ignored. Example:
            // {"name":"abc"} puts start just past the colon and opening quote and end at the last
            // quote, giving abc.
            if (result.startsWith("{") && result.endsWith("}")) {
                int start = result.indexOf(":") + 2;
                int end = result.lastIndexOf("\"");

                String text = result.substring(start, end);
                ToastUtils.showToast(activity, "该帐号已存在，推荐你使用帐号" + text);
            }
        }
    }
}
