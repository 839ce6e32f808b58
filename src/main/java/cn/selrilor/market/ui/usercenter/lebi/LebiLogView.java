/*
 * Paged list of the user's lebi log, built with a loader that the constructor creates and refresh
 * restarts. Results go through LebiLogCallback, which dispatches them and sets the inherited
 * loading flag that hasMore reports.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import android.content.Context;
import android.view.View;

import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.LebiLog;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.LebiLogListResponse;
import cn.selrilor.market.ui.adapters.LebiLogAdapter;
import cn.selrilor.market.ui.base.BaseListPage;
import cn.selrilor.market.ui.base.PageLoader;

public class LebiLogView extends BaseListPage<LebiLog> {
    private PageLoader<LebiLogListResponse, LebiLog> logLoader;
    private LebiLogAdapter logAdapter;

    public LebiLogView(Context context) {
        super(context, R.layout.pulltorefresh_list_layout);
        initLoader();
    }

    @Override
    protected void initView() {
        super.initView();
        // An empty header view takes the list's first position, and all dividers are hidden.
        listView.addHeaderView(new View(context));
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);
        setCanPullDown(false);
        // The no-log status text is set while the list is being set up.
        showStatus(R.string.no_lebi_log_label);
        logAdapter = new LebiLogAdapter(context);
        setAdapter(logAdapter);
    }

    public void refresh() {
        logLoader.refresh();
    }

    /**
     * Called once by the constructor; calling it again replaces the loader with a fresh one that
     * reads the current user's token and uid.
     */
    public void initLoader() {
        logLoader = new PageLoader<>(context, this, new BaseRequest<LebiLogListResponse>(context, LebiLogListResponse.class, "00050"));
        logLoader.addParam("token", UserManager.getInstance().getUser().getToken());
        logLoader.addParam("uid", UserManager.getInstance().getUser().getUid());
        logLoader.setLoadCallback(new LebiLogCallback(this));
    }

    public boolean hasMore() {
        // True after LebiLogCallback has dispatched data; nothing shown here sets it back to
        // false.
        return loading;
    }
}
