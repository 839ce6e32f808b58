/*
 * Lists articles of one type in a pull-to-refresh list and opens the tapped article in
 * InformationShowActivity. The constructor builds the adapter and then a PageLoader around a
 * request whose parameters carry the page, page size and article type. ArticleListCallback reports
 * the results back through finishReload, dispatchData and showNetworkError. initView adds a blank
 * header and one-pixel dividers and turns pull-down off.
 */
package cn.selrilor.market.ui.information;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.model.Article;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.ArticleListResponse;
import cn.selrilor.market.ui.adapters.ArticleAdapter;
import cn.selrilor.market.ui.base.BaseListPage;
import cn.selrilor.market.ui.base.PageLoader;

import java.util.HashMap;
import java.util.Map;

public class ArticleListFragment extends BaseListPage<Article> {
    public static final String TAG = ArticleListFragment.class.getName();
    private int articleType;
    private PageLoader<ArticleListResponse, Article> dataLoader;
    private ArticleAdapter adapter7;

    /**
     * 构造函数
     *
     */
    public ArticleListFragment(Context context, int articleType) {
        // articleType must be set before initLoader, which copies it into the request parameters.
        super(context, R.layout.pulltorefresh_list_layout);
        this.articleType = articleType;
        initAdapter();
        initLoader();
    }

    @Override
    protected void initView() {
        super.initView();
        // The blank header takes the first list position; onItemClick's null check skips positions
        // that carry no article.
        listView.addHeaderView(new View(context));
        listView.setDivider(context.getResources().getDrawable(R.drawable.bg_list_divider));
        listView.setDividerHeight(1);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        setCanPullDown(false);
    }

    private void initAdapter() {
        adapter7 = new ArticleAdapter(context);
        setAdapter(adapter7);
    }

    private void initLoader() {
        // The page values are read from pager once, when the loader is built, and stored as
        // strings.
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(pager.getPage()));
        params.put("pagesize", String.valueOf(pager.getPageSize()));
        params.put("type", String.valueOf(articleType));
        BaseRequest<ArticleListResponse> baseRequest = new BaseRequest<ArticleListResponse>(context,
                ArticleListResponse.class, "00007", params);
        dataLoader = new PageLoader<ArticleListResponse, Article>(context, this, baseRequest);
        dataLoader.setLoadCallback(new ArticleListCallback(this));
    }

    public boolean isLoading() {
        // Reports the loader's isFirstLoad flag.
        return dataLoader.isFirstLoad();
    }

    public boolean hasMorePages() {
        // Reports the loader's isDone flag.
        return dataLoader.isDone();
    }

    public void loadNextPage() {
        // Only when isDone is true and isFirstLoad is false does the list just redraw; every other
        // combination starts onRefresh.
        if (hasMorePages() && !isLoading()) {
            notifyDataChanged();
        } else {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Article article = (Article) parent.getAdapter().getItem(position);

        if (null != article) {
            Bundle extras = new Bundle();
            // The whole Article goes to the detail screen as a Serializable under "information".
            extras.putSerializable("information", article);
            ActivityLauncher.startActivityWithExtras((Activity) context, InformationShowActivity.class,
                    extras);
        }
    }

}
