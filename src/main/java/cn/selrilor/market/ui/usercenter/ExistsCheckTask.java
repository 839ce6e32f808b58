/*
 * Runnable that asks the server whether a user name already exists and reports back through the
 * register activity's handler. A message with what 0 carries the raw response text, and what 1
 * signals that the request threw an ApiException.
 */
package cn.selrilor.market.ui.usercenter;

import cn.selrilor.common.http.ApiException;
import cn.selrilor.common.request.RequestManager;
import cn.selrilor.common.request.RequestParams;

class ExistsCheckTask implements Runnable {

    final RegisterActivity activity;

    private final String userName;

    ExistsCheckTask(RegisterActivity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public void run() {
        try {
            // The user name is appended to the end of the fixed endpoint path.
            StringBuilder url = new StringBuilder("http://api.market.example/user/exists/").append(userName);
            String result = RequestManager.getInstance().get(url.toString(), new RequestParams());
            // Sending through the handler hands the result to the handler's own thread, where
            // msg.obj is read as the response string.
            activity.handler.sendMessage(activity.handler.obtainMessage(0, result));
        } catch (ApiException e) {
            e.printStackTrace();
            // This message carries no payload, and only ApiException reaches this branch.
            activity.handler.sendEmptyMessage(1);
        }
    }
}
