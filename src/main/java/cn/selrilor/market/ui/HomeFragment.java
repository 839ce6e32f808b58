/*
 * Builds the home screen: an auto-scrolling ad banner, four shortcut buttons, and a list in which
 * game groups and article cards alternate, filled page by page. createView inflates and wires the
 * views once and reuses them on later calls. loadData sends one lazily created request, reused on
 * every call, with the page number kept by pager, and updateContent adds whatever a response holds
 * below what is already there. onResume picks between reloading, refreshing download states and
 * showing an error, from the global home data and the network state. onStop and onResume walk
 * gameViews so each group updates its download buttons.
 */
package cn.selrilor.market.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.request.NetworkUtils;
import cn.selrilor.common.ui.base.HucnFragment;
import cn.selrilor.common.view.adview.AdView;
import cn.selrilor.common.view.refresh.OnRefreshListener;
import cn.selrilor.common.view.refresh.PullScrollView;
import cn.selrilor.common.view.refresh.PullToRefreshLayout;
import cn.selrilor.common.view.refresh.RefreshHelper;
import cn.selrilor.market.R;
import cn.selrilor.market.broadcasts.CallbackRegistry;
import cn.selrilor.market.model.Advert;
import cn.selrilor.market.model.Article;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.model.GroupedGame;
import cn.selrilor.market.model.HomeData;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.HomeDataResponse;
import cn.selrilor.market.store.GlobalDataStore;
import cn.selrilor.market.ui.gift.GiftActivity;
import cn.selrilor.market.ui.information.InformationActivity;
import cn.selrilor.market.util.DownloadButtonController;
import cn.selrilor.market.util.ForumLauncher;
import cn.selrilor.market.util.IntentRouter;
import cn.selrilor.market.util.Pager;
import cn.selrilor.market.view.GameGroupView;
import cn.selrilor.market.view.ShowStatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页面 管理页面view的创建和加载数据申请
 */
@SuppressLint("HandlerLeak")
public class HomeFragment extends HucnFragment implements OnClickListener, OnRefreshListener {

    /**
     * Root of the inflated layout; once it is non-null, createView returns it instead of building
     * the views again.
     */
    private View rootView2;

    private AdView adView;

    LinearLayout contentLayout;

    /**
     * Every GameGroupView added by showHomeData, across all loaded pages, kept so their download
     * state can be updated on resume and stop.
     */
    ArrayList<GameGroupView> gameViews;

    PullToRefreshLayout refreshLayout;

    RefreshHelper refreshHelper;

    private ShowStatusView statusView;

    private View homeLayout;

    private TextView gameButton;

    private TextView activityButton;

    private TextView bbsButton;

    private TextView giftButton;

    PullScrollView scrollView;

    /**
     * Passed to DownloadButtonController in onActivityCreated.
     */
    private Handler handler = new HomeHandler(this);

    DownloadButtonController eventHelper;

    /**
     * 分页管理器
     */
    Pager pager;

    /**
     * Created on the first loadData call together with pager, then reused with a fresh listener
     * for each load.
     */
    private BaseRequest<HomeDataResponse> homeRequest;

    /**
     * 为true时onResume重新加载数据
     */
    boolean initialLoad = true;

    /**
     * Shown when a load brings no data and hidden when data arrives; while it is shown, pull-up
     * loading is turned off.
     */
    private View noMoreView;

    /**
     * Height in pixels for article images, set by computeImageWidth each time createView runs.
     */
    private int imageWidth;

    boolean started = true;

    /**
     * 数据加载函数
     * 
     * @param type
     *            数据加载的类型(1是刷新,下拉刷新,2是下一页,上拉加载更多,其它的不改变页码)
     */
    void loadData(final int type) {
        // pager is also created here, so it stays null until the first load.
        if (homeRequest == null) {
            pager = new Pager();
            homeRequest = new BaseRequest<HomeDataResponse>(activity, HomeDataResponse.class, "00042");
            homeRequest.setLoadingVisible(true);
            homeRequest.setBackoff(2L, 2);
        }

        // A new listener on each call lets the callback know which kind of load (type) it is
        // answering.
        homeRequest.setListener(new HomeLoadCallback(this, type));

        // For example, two load-more calls after a refresh move the pager on twice, and the next
        // refresh goes back to the first page; any other type resends the current page unchanged.
        switch (type) {
        case 2:
            pager.nextPage();
            break;
        case 1:
            pager.resetPage();
            break;
        default:
            break;
        }

        // Page number and page size are sent as decimal strings.
        homeRequest.addParam("page", pager.getPage() + "");
        homeRequest.addParam("pagesize", pager.getPageSize() + "");
        homeRequest.execute();

    }

    @SuppressLint("NewApi")
    void openAdvert(Advert ad) {
        // A null ad, or one whose subtype IntentRouter does not support, is ignored.
        if (ad != null) {
            int type = ad.getSubtype();
            if (IntentRouter.isSupportedType(type)) {
                Intent intent = IntentRouter.createIntent(activity, type, ad.getAdtitle(), ad.getTargerid(), ad.getUrl());
                // onActivityResult is empty, so the result for this request code is not used.
                startActivityForResult(intent, 987);
            }
        }

    }

    /**
     * 加载首页回来信息时更新界面
     * 
     * @param homeData
     *            接口回来的数据
     */
    @SuppressLint({ "NewApi", "InflateParams" })
    void showHomeData(HomeData homeData) {
        // Created on first use; later pages add to the same list.
        if (null == gameViews) {
            gameViews = new ArrayList<GameGroupView>();
        }
        List<GroupedGame> groups = homeData.getGroupedGame();
        List<Article> articleInfos = homeData.getArticles();
        int groupsSize = groups == null ? 0 : groups.size();
        int articlesSize = articleInfos == null ? 0 : articleInfos.size();
        GameGroupView gameGroupView;

        // True when the last view added was an article; a 1-pixel divider is then inserted before
        // the next game group.
        boolean isLastView = false;
        boolean noMoreData = false;
        // Group i is followed by article i while there are enough articles. Example: 3 groups and
        // 5 articles give G0 A0, line, G1 A1, line, G2 A2, then A3 and A4 showing their own
        // dividers.
        for (int i = 0; i < groupsSize; i++) {
            if (isLastView) {
                View line = new View(activity);
                line.setBackgroundResource(R.drawable.bg_list_divider_match);
                ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                contentLayout.addView(line, llp);
                isLastView = false;
            }
            gameGroupView = new GameGroupView(activity, contentLayout);
            gameGroupView.setClickListener(new HomeGameSelectListener(this));
            gameGroupView.setGroup(groups.get(i));
            gameViews.add(gameGroupView);
            if (articlesSize > i) {
                addArticleView(articleInfos, i, true);
                isLastView = true;
            }
        }

        // With no groups at all, every article is added without its v_line, e.g. 0 groups and 2
        // articles give A0 A1 without dividers.
        if (groupsSize == 0) {
            noMoreData = true;
        }
        for (int i = groupsSize; i < articlesSize; i++) {
            if (noMoreData) {
                addArticleView(articleInfos, i, false);
            } else {
                addArticleView(articleInfos, i, true);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void addArticleView(List<Article> articleInfos, int i, boolean flag) {
        Article article = articleInfos.get(i);
        View item = inflater.inflate(R.layout.home_special_layout, null, false);
        if (flag) {
            View line = item.findViewById(R.id.v_line);
            line.setVisibility(View.VISIBLE);
        }
        contentLayout.addView(item);

        TextView title = (TextView) item.findViewById(R.id.tv_info_title);
        TextView label = (TextView) item.findViewById(R.id.tv_info_label);
        ImageView img = (ImageView) item.findViewById(R.id.iv_info_img);
        TextView slogen = (TextView) item.findViewById(R.id.tv_slogan);
        title.setText(article.getTitle());
        // The label is shown only if it is non-empty and its first comma-separated part is
        // non-empty: ",hot" stays hidden, while "new,hot" is shown with its whole text.
        if ((!TextUtils.isEmpty(article.getLabel())) && (!TextUtils.isEmpty(article.getLabel().split(",")[0]))) {
            label.setVisibility(View.VISIBLE);
            label.setText(article.getLabel());
        }
        // The image fills the width, and its height is imageWidth, i.e. a third of the usable
        // screen width.
        LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, imageWidth);
        img.setLayoutParams(layout);
        ImageLoader.getInstance().displayImage(article.getImage(), img);
        slogen.setText(article.getGuanggaoyu());
        OnClickListener clickListener = new ArticleClickListener(this, article);
        item.setOnClickListener(clickListener);
        // When the article lists games, the slogan is hidden and one item per game goes into
        // ll_special_game.
        if ((article.getGamelist() != null) && article.getGamelist().size() > 0) {
            slogen.setVisibility(View.GONE);

            List<GameInfo> gamelist = article.getGamelist();
            LinearLayout layout2 = (LinearLayout) item.findViewById(R.id.ll_special_game);
            int size = gamelist.size();

            for (int j = 0; j < size; j++) {
                GameInfo gi = gamelist.get(j);
                View ii = inflater.inflate(R.layout.home_special_game_item, null, false);
                ImageView gImg = (ImageView) ii.findViewById(R.id.iv_game_icon);
                TextView gTv = (TextView) ii.findViewById(R.id.tv_game_name);
                ImageLoader.getInstance().displayImage(gi.getIcon(), gImg);
                gTv.setText(gi.getGamename());
                // Zero width with weight 1 splits the row evenly, e.g. 4 games each get a quarter.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                layout2.addView(ii, lp);
                ii.setOnClickListener(new GameItemClickListener(this, gi));
            }
        }
    }

    /**
     * 判断传入数据是否不为空
     * 
     * @param list
     *            要判断的数据
     * @return 如果数据不为空则返回true 否则返回false
     */
    private boolean hasItems(List<?> list) {
        // Null and empty lists both count as having no items.
        return (null != list) && (list.size() > 0);
    }

    /**
     * 更新首页数据
     * 
     * @param homeData
     *            新数据
     */
    void updateContent(HomeData homeData) {
        // On data, the content is added and pull-up is allowed again; on null or empty data,
        // pull-up is turned off and the no-more view is shown.
        if (null != homeData && homeData.hasData()) {
            showHomeData(homeData);
            scrollView.setCanPullUp(true);
            if (noMoreView.isShown()) {
                noMoreView.setVisibility(View.GONE);
            }
        } else {
            scrollView.setCanPullUp(false);
            if (!noMoreView.isShown()) {
                noMoreView.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initAdView(View rootView2) {

        // The banner takes the full screen width and 2/5 of it as height, e.g. 1080 px wide gives
        // 432 px high.
        adView = (AdView) rootView2.findViewById(R.id.adview);
        /* 设置广告图宽高 */
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = width * 2 / 5;
        LayoutParams lp = new LayoutParams(width, height);
        adView.setLayoutParams(lp);
        // The banner advances on an interval and loops back to the first image.
        adView.setInterval(6);
        adView.setLoop(true);
        adView.initStyle(1);
        adView.setOnItemClickListener(new HomeAdClickListener(this));
    }

    /***
     * 初始化内容视图
     */
    private void initContentViews() {
        // initViews must run first: it sets scrollView, homeLayout and statusView, which this
        // method and createView use, and it returns the container the content goes into.
        LinearLayout layout = initViews();
        View view2 = inflater.inflate(R.layout.home_layout_content, null);
        noMoreView = view2.findViewById(R.id.no_more_data);
        noMoreView.setVisibility(View.GONE);
        // Once view2 is attached, lookups from rootView2 also reach view2's children, which
        // initButtons relies on.
        layout.addView(view2);
        contentLayout = (LinearLayout) view2.findViewById(R.id.ll_change_content);
        // 广告位
        initAdView(view2);
        // 初始化广告下方的四个按钮
        initButtons(rootView2);
        scrollView.requestChildFocus(adView, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // createView and addArticleView use this inflater.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        eventHelper = new DownloadButtonController(activity, handler);
    }

    /**
     * Results of the activity started in openAdvert are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        // Three buttons open a screen, passing a localized title in the "title" extra; the forum
        // button goes through ForumLauncher instead.
        switch (view.getId()) {
        case R.id.btn_game:
            // 必备
            bundle = new Bundle();
            bundle.putString("title", getString(R.string.essential));
            ActivityLauncher.startActivityWithExtras(activity, NecessaryActivity.class, bundle);
            break;
        case R.id.btn_activs:
            // 情报
            bundle = new Bundle();
            bundle.putString("title", getString(R.string.game_information));
            ActivityLauncher.startActivityWithExtras(activity, InformationActivity.class, bundle);
            break;
        case R.id.btn_gift:
            // 礼包
            bundle = new Bundle();
            bundle.putString("title", getString(R.string.gift_bag));
            ActivityLauncher.startActivityWithExtras(activity, GiftActivity.class, bundle);
            break;
        case R.id.btn_bbs:
            // 论坛
            ForumLauncher.openBbs(activity);
            break;
        default:
            break;
        }
    }

    /**
     * 创建HomeFragment中的views
     */
    @Override
    protected View createView() {
        // Views are built only on the first call; refreshHelper switches between homeLayout and
        // statusView to show the loading, error or content state.
        if (null == rootView2) {
            rootView2 = inflater.inflate(R.layout.hucn_layout_home, null);
            initContentViews();
            refreshHelper = new RefreshHelper(homeLayout, statusView);
            statusView.setRefreshDataListener(new HomeRefreshListener(this));
        }
        // Registered on every call under the class's simple name; onDestroyView unregisters the
        // same key.
        CallbackRegistry.getInstance().register(HomeFragment.class.getSimpleName(), new HomeBroadcastListener(this));
        computeImageWidth();
        return rootView2;

    }

    public void initButtons(View rootView2) {
        gameButton = (TextView) rootView2.findViewById(R.id.btn_game);
        gameButton.setOnClickListener(this);
        activityButton = (TextView) rootView2.findViewById(R.id.btn_activs);
        activityButton.setOnClickListener(this);
        giftButton = (TextView) rootView2.findViewById(R.id.btn_gift);
        giftButton.setOnClickListener(this);
        bbsButton = (TextView) rootView2.findViewById(R.id.btn_bbs);
        bbsButton.setOnClickListener(this);

    }

    /**
     * Finds the main views and makes this fragment the refresh listener, so pulling down calls
     * onRefresh and pulling up calls onLoadMore.
     */
    private LinearLayout initViews() {
        LinearLayout layout = (LinearLayout) rootView2.findViewById(R.id.psv_content);
        scrollView = (PullScrollView) rootView2.findViewById(R.id.psv_listview);
        homeLayout = rootView2.findViewById(R.id.ll_home_layout);
        statusView = (ShowStatusView) rootView2.findViewById(R.id.ssv_status);

        refreshLayout = (PullToRefreshLayout) rootView2.findViewById(R.id.pr_layout);
        refreshLayout.setOnRefreshListener(this);

        return layout;
    }

    @Override
    public void onLoadMore() {
        // Type 2 moves the pager to the next page before sending.
        loadData(2);
    }

    @Override
    public void onRefresh() {
        // Reloads from the first page, and also asks MainActivity to fetch config when global
        // config is missing and the host is a MainActivity.
        loadData(1);
        // 更新配置数据
        if (GlobalDataStore.getInstance().isConfigMissing() && (null != activity) && (activity instanceof MainActivity)) {
            ((MainActivity) activity).requestConfig();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CallbackRegistry.getInstance().unregister(HomeFragment.class.getSimpleName());
        // adView is set by createView, which runs before this.
        adView.recycleImages();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Four paths: home data present and initialLoad false only refreshes download states and
        // restarts banner images; present and initialLoad true shows loading and loads page 1;
        // missing with network shows loading and calls onRefresh; missing without network shows
        // the error state.
        if (!GlobalDataStore.getInstance().isHomeDataMissing()) {
            if (!initialLoad) {
                startGameViews();
                adView.showImages();
            } else {
                if (refreshHelper != null) {
                    refreshHelper.showLoading();
                }
                loadData(1);
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                if (refreshHelper != null) {
                    refreshHelper.showLoading();
                }
                onRefresh();
            } else {
                if (refreshHelper != null) {
                    refreshHelper.showError();
                }
            }
        }
    }

    /**
     * Asks each stored group to refresh its download states; nothing happens when no groups are
     * loaded.
     */
    public void startGameViews() {
        if (gameViews != null) {
            int size = gameViews.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    gameViews.get(i).refreshDownloadStates();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopGameViews();
    }

    /**
     * Called from onStop; calls refresh on every stored group.
     */
    private void stopGameViews() {
        if (gameViews != null) {
            int size = gameViews.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    gameViews.get(i).refresh();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 计算图片宽度
     */
    private void computeImageWidth() {
        // (screen width − 2 × big_boundary_margin) / 3, e.g. 1080 px and a 30 px margin give (1080
        // − 60) / 3 = 340 px.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float dimension = getResources().getDimension(R.dimen.big_boundary_margin);
        imageWidth = (int) ((dm.widthPixels - dimension * 2.0f) * 1.0f / 3.0f); // 底图宽度
    }

    /**
     * 若首页数据存在，刷新广告位并显示内容
     */
    final void refreshWithoutLogin() {
        // Does nothing when the global home data is missing; otherwise updates the banner and
        // switches to the content state.
        if (!GlobalDataStore.getInstance().isHomeDataMissing()) {
            refreshAds();
            refreshHelper.showContent();
        }
    }

    /**
     * 刷新广告位
     */
    private void refreshAds() {
        if (null != adView) {
            // 更新广告数据
            if (hasItems(GlobalDataStore.getInstance().getHomeData().getAds())) {
                adView.setVisibility(View.VISIBLE);
                adView.setData(GlobalDataStore.getInstance().getHomeData().getAds());
            } else {
                adView.setVisibility(View.GONE);
            }
            // A visible banner starts scrolling only when its loop is not already running, so
            // repeated refreshes do not call startScroll again.
            if (adView.getVisibility() == View.VISIBLE) {
                // 开始滚动
                if (!adView.isStartedLoop()) {
                    adView.startScroll();
                }
            } else {
                if (adView.isStartedLoop()) {
                    adView.startScroll();
                }
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

}
