/*
 * Task center screen. For an authenticated user it asks for the task list and hands the response
 * to LebiTaskCallback2; without a login it shows a toast and finishes.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.LebiTaskListResponse;
import cn.selrilor.market.util.TitleBarHelper;

public class LebiTaskListActivity extends BaseActivity {
    LebiTaskListView listView;

    /**
     * Uses the same request identifier and credentials as LebiMainActivity, but query list asks
     * for the tasks rather than state and count.
     */
    private void requestTaskList() {
        BaseRequest<LebiTaskListResponse> request = new BaseRequest<LebiTaskListResponse>(this, LebiTaskListResponse.class, "00049");
        request.addParam("token", UserManager.getInstance().getUser().getToken());
        request.addParam("uid", UserManager.getInstance().getUser().getUid());
        request.addParam("query", "list");
        request.setListener(new LebiTaskCallback2(this, this));
        request.execute();
    }

    @Override
    protected void initViews() {
        listView = new LebiTaskListView(this);
        setContentView(listView.getRootView());
        setTitle(R.string.task_center);
        TitleBarHelper.setupTitleBar(this, 1);
        // The check runs after the view and title are set, so the screen is built even when it
        // closes at once.
        if (UserManager.getInstance().isAuthenticated()) {
            requestTaskList();
        } else {
            ToastUtils.showToastById(this, R.string.no_login);
            finish();
        }
    }
}
