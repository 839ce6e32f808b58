/*
 * Builds a scrolling, paged list of articles for one game and fetches each page from the server.
 * The constructor sets a page size of 15 and builds the views. loadForGame stores the game id and
 * restarts from the first page. ScrollLoadHandler advances the shared Pager and calls
 * requestArticles for each later page. ArticleListCallback receives the responses, and
 * showArticles lays the rows into the scroll view's content layout through GridFiller.
 */
package cn.selrilor.market.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.selrilor.common.view.refresh.RefreshHelper;
import cn.selrilor.common.view.scroll.LoadMoreScrollView;
import cn.selrilor.market.R;
import cn.selrilor.market.model.Article;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.ArticleListResponse;
import cn.selrilor.market.util.GridFiller;
import cn.selrilor.market.util.Pager;
import cn.selrilor.market.view.ShowStatusView;

import java.util.List;

public class ArticleSection
{
  LoadMoreScrollView listView;
  private FrameLayout rootLayout;
  LayoutInflater inflater;
  LinearLayout contentLayout;
  Context context;
  private long gameId;
  Pager pager;
  RefreshHelper refreshHelper;
  public final String modValue = "mod";
  public final String rankValue = "rank";

  public ArticleSection(Context context, LayoutInflater inflater)
  {
    this.context = context;
    this.inflater = inflater;
    pager = new Pager();
    // Every request sends this value as pagesize.
    pager.setPageSize(15);
    initViews();
  }

  private void initViews()
  {
    rootLayout = new FrameLayout(context);
    rootLayout.setBackgroundColor(context.getResources().getColor(R.color.background));
    ShowStatusView status = new ShowStatusView(context);
    listView = new LoadMoreScrollView(context);
    // RefreshHelper gets both the list and the status view. The status view is added to the
    // FrameLayout second, so it is drawn above the list.
    refreshHelper = new RefreshHelper(listView, status);
    rootLayout.addView(listView);
    rootLayout.addView(status);
    listView.setOnScrollLoadListener(new ScrollLoadHandler(this));
    adjustContentMargin();
    contentLayout = listView.getContentLayout();
    refreshHelper.start();
  }

  /**
   * Replaces the inner layout's params with full width, wrapped height and a bottom margin of
   * px110_dip, which leaves that gap below the last row.
   */
  private void adjustContentMargin()
  {
    LinearLayout llayout = listView.getLlayout();
    int bottomMargin =
        context.getResources().getDimensionPixelSize(R.dimen.px110_dip);
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(0, 0, 0, bottomMargin);
    llayout.setLayoutParams(params);
  }

  public View getRootLayout()
  {
    return rootLayout;
  }

  public void loadForGame(GameInfo info)
  {
    // gameId is set only here, so a request made before this call sends gid 0, the default of the
    // long field.
    gameId = info.getGid();
    reload();
  }

  public void showArticles(List<Article> data)
  {
    // ArticleItemAdapterBuilder builds each row and is given this section.
    GridFiller.fillGrid(context, data, contentLayout, 1,
        R.drawable.bg_list_divider, 1, false, new ArticleItemAdapterBuilder(this));
  }

  public void reload()
  {
    // The page is reset before the request, so requestArticles reads the reset page number rather
    // than the last page reached by scrolling.
    pager.resetPage();
    requestArticles();
  }

  public void requestArticles()
  {
    BaseRequest request =
        new BaseRequest<ArticleListResponse>(context, ArticleListResponse.class,
            "00062");
    request.addParam("gid", gameId + "");
    request.addParam("page", pager.getPage() + "");
    request.addParam("pagesize", pager.getPageSize() + "");
    // The mod=rank pair is sent only with page 1. Later pages requested from onLoadMore leave it
    // out.
    if (pager.getPage() == 1)
    {
      request.addParam(modValue, rankValue);
    }
    request.setListener(new ArticleListCallback(this));
    request.execute();
  }

  public LoadMoreScrollView getListView()
  {
    return listView;
  }

}
