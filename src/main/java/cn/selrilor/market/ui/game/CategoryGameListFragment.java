/*
 * Paged list of games for one category type, shown through RankingAdapter. The constructor builds
 * the adapter and then a PageLoader whose request carries page, page size and type.
 * CategoryLoadListener is attached to route loaded pages back into this list. Item taps open
 * GameDetailActivity with the game id and a soft input mode.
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
import cn.selrilor.market.ui.adapters.RankingAdapter;
import cn.selrilor.market.ui.base.BaseListPage;
import cn.selrilor.market.ui.base.PageLoader;

import java.util.HashMap;
import java.util.Map;

public class CategoryGameListFragment extends BaseListPage<GameInfo> {

    public static final String TAG = CategoryGameListFragment.class.getName();

    private RankingAdapter adapter3;

    private PageLoader<GameInfoListResponse, GameInfo> loader;

    private String type;

    public CategoryGameListFragment(Context context, String type) {
        super(context, R.layout.pulltorefresh_list_layout);
        this.type = type;
        initAdapter();
        initLoader();
    }

    private void initAdapter() {
        adapter3 = new RankingAdapter(context, type);
        setAdapter(adapter3);
    }

    private void initLoader() {
        Map<String, String> params = new HashMap<String, String>();
        // The map is filled once, so page and pagesize hold the pager's values at construction
        // time.
        params.put("page", pager.getPage() + "");
        params.put("pagesize", pager.getPageSize() + "");
        params.put("type", type);
        // "00005" is passed as the request's type argument, the same value GameSubtypeListFragment
        // sends.
        loader = new PageLoader<GameInfoListResponse, GameInfo>(context, this, new BaseRequest<GameInfoListResponse>(context, GameInfoListResponse.class, "00005", params));

        loader.setLoadCallback(new CategoryLoadListener(this));
    }

    @Override
    protected void initView() {
        super.initView();
        // The empty header shifts adapter positions. Through parent.getAdapter() a tap on the
        // header yields a null item, which onItemClick's null check skips.
        listView.addHeaderView(new View(context));
        listView.setDivider(context.getResources().getDrawable(R.drawable.bg_list_divider));
        listView.setDividerHeight(1);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        setCanPullDown(false);
    }

    public void refreshAdapter() {
        if (adapter3 != null)
            adapter3.refresh();
    }

    /**
     * Returns the loader's isFirstLoad state under this name. The loader is set in the
     * constructor, so it is never null here.
     */
    public boolean hasMore() {
        return loader.isFirstLoad();
    }

    public boolean isLoading() {
        return loader.isDone();
    }

    /**
     * Only the combination isLoading true and hasMore false takes the notify branch. Every other
     * combination reaches onRefresh, because the second condition is then always true. Example:
     * isLoading false and hasMore false refreshes.
     */
    public void reload() {
        if (isLoading() && !hasMore()) {
            notifyDataChanged();
        } else if (!isLoading() || hasMore()) {
            onRefresh();
        }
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
