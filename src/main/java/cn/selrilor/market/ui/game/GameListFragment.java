/*
 * Paged game list whose request is built by loadData, not at construction. loadData creates a
 * PageLoader for the given request type and parameters and attaches GameListLoadListener to route
 * results back. Rows use GameListAdapter, and taps open GameDetailActivity with the game id and a
 * soft input mode.
 */
package cn.selrilor.market.ui.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.GameInfoListResponse;
import cn.selrilor.market.ui.adapters.GameListAdapter;
import cn.selrilor.market.ui.base.BaseListPage;
import cn.selrilor.market.ui.base.PageLoader;

import java.util.Map;

public class GameListFragment extends BaseListPage<GameInfo> {

    public static final String TAG = GameListFragment.class.getName();

    protected GameListAdapter adapter2;

    private PageLoader<GameInfoListResponse, GameInfo> loader;

    public GameListFragment(Context context) {
        super(context, R.layout.pulltorefresh_list_layout);
        // The constructor sets up the adapter only; no loader exists until loadData runs.
        initAdapter();
    }

    @Override
    protected void initView() {
        super.initView();
        // The empty header shifts adapter positions. A header tap yields a null item through
        // parent.getAdapter(), which onItemClick skips.
        listView.addHeaderView(new View(context));
        listView.setDivider(context.getResources().getDrawable(R.drawable.bg_list_divider));
        listView.setDividerHeight(1);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        setCanPullDown(false);
    }

    /**
     * With earlyRefresh true, page and pagesize are written into the caller's map from the pager's
     * current values; otherwise the map is sent as given. Each call replaces any earlier loader.
     */
    public void loadData(boolean earlyRefresh, Map<String, String> params, String type) {
        if (earlyRefresh) {
            params.put("page", pager.getPage() + "");
            params.put("pagesize", pager.getPageSize() + "");
        }
        loader = new PageLoader<GameInfoListResponse, GameInfo>(context, this, new BaseRequest<GameInfoListResponse>(context, GameInfoListResponse.class, type, params));

        loader.setLoadCallback(new GameListLoadListener(this));
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    protected void initAdapter() {
        adapter2 = new GameListAdapter(context);
        setAdapter(adapter2);
    }

    public boolean hasMore() {
        // False until loadData has created a loader; after that it reports the loader's
        // isFirstLoad state.
        return loader != null && loader.isFirstLoad();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GameInfo gameInfo = (GameInfo) parent.getAdapter().getItem(position);
        if (gameInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("gameId", gameInfo.getGid());
            // Combined soft input flags: the detail screen pans for the keyboard and starts with
            // it hidden.
            bundle.putInt("softKeyboard",
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            ActivityLauncher.startActivityWithExtras((Activity) context,
                    GameDetailActivity.class, bundle);
        }
    }

}
