/*
 * Main lebi screen. For an authenticated user it requests task state and count and refreshes the
 * balance; otherwise it toasts and closes. Each onStart syncs gold and, through
 * RefreshLebiMainCallback, refreshes the balance again.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.LebiTaskListResponse;
import cn.selrilor.market.util.TitleBarHelper;

public class LebiMainActivity extends BaseActivity {
    LebiMainView view;

    private void requestTaskState() {
        BaseRequest<LebiTaskListResponse> request = new BaseRequest<LebiTaskListResponse>(this, LebiTaskListResponse.class, "00049");
        request.addParam("token", UserManager.getInstance().getUser().getToken());
        request.addParam("uid", UserManager.getInstance().getUser().getUid());
        // query asks only for state and count; LebiTaskListActivity sends the same request with
        // list instead.
        request.addParam("query", "state,count");
        // LebiTaskCallback passes the response to view.bindData.
        request.setListener(new LebiTaskCallback(this, this));
        request.execute();
    }

    @Override
    protected void initViews() {
        view = new LebiMainView(this);
        setContentView(view.getRootView());
        setTitle(R.string.my_lebi);
        TitleBarHelper.setupTitleBar(this, 1);
        if (UserManager.getInstance().isAuthenticated()) {
            requestTaskState();
            view.refreshBalance();
        } else {
            ToastUtils.showToastById(this, R.string.no_login);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from other screens, so the balance is re-read
        // each time.
        LebiTaskApi.syncGold(this, new RefreshLebiMainCallback(this));
    }
}
