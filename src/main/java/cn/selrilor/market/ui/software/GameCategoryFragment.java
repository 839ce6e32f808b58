/*
 * Shows the game category list for the category tab and opens a game list when a category is
 * tapped. loadCategories builds one request the first time and reuses it afterwards, and
 * CategoryRequestCallback feeds the response back into showCategories and sets loaded. refresh
 * uses the firstLoad and loaded flags to choose between redrawing the adapter and fetching again;
 * SoftwareActivity and SoftwareTabListener call it.
 */
package cn.selrilor.market.ui.software;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameCategory;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.GameCategoryResponse;
import cn.selrilor.market.ui.adapters.CategoryAdapter;
import cn.selrilor.market.ui.base.BasePage;
import cn.selrilor.market.ui.game.GameListActivity;

/**
 * 游戏分类
 */
public class GameCategoryFragment extends BasePage<GameCategoryResponse> implements AdapterView.OnItemClickListener {
    private ListView listView;
    private CategoryAdapter adapter;

    private BaseRequest<GameCategoryResponse> request;
    private boolean firstLoad = true;
    /**
     * Package-private so CategoryRequestCallback can set it; it stays false until a response has
     * succeeded.
     */
    boolean loaded = false;

    public GameCategoryFragment(Context context) {
        super(context, R.layout.software_category_layout);
        // initView runs inside the constructor, so the list, adapter and retry listener exist as
        // soon as the page is built.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (ListView) contentView.findViewById(R.id.lv_list);
        adapter = new CategoryAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setLoadListener(new CategoryRetryListener(this));
    }

    public void showCategories(GameCategoryResponse response) {
        // A null response, a null list or an empty list all show the empty state; only a non-empty
        // list reaches the adapter.
        if (response == null || response.getInf() == null || response.getInf().size() == 0) {
            stateManager.showEmpty();
        } else {
            stateManager.showContent();
            adapter.setItems(response.getInf());
        }
    }

    public void loadCategories() {
        // The request, its parameters and its callback are created once; every later call executes
        // the same request object again.
        if (request == null) {
            request = new BaseRequest<GameCategoryResponse>(context, GameCategoryResponse.class, "00016");
            request.addParam("tid", "111");
            request.setListener(new CategoryRequestCallback(this));
        }
        if (firstLoad) {
            firstLoad = false;
        }
        request.execute();
    }

    public final boolean isFirstLoad() {
        return firstLoad;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public void refresh() {
        // The existing items are only redrawn after a successful response and once a load has
        // started; otherwise, e.g. before any success, the categories are requested again.
        if (isLoaded() && !isFirstLoad()) {
            adapter.notifyDataSetChanged();
        } else {
            loadCategories();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The category is read back from the adapter at the tapped position; its tid is passed
        // under the key gameCategoryShow, together with a display type of the same name and the
        // category name as title.
        GameCategory item = (GameCategory) parent.getAdapter().getItem(position);
        if (item != null) {
            Bundle extras = new Bundle();
            extras.putString("title", item.getName());
            extras.putString("gameListShowType", "gameCategoryShow");
            extras.putLong("gameCategoryShow", item.getTid());
            // context is cast to Activity, so this page must be built with an Activity, as
            // SoftwareActivity does.
            ActivityLauncher.startActivityWithExtras((Activity) context, GameListActivity.class, extras);
        }
    }

}
