/*
 * Hosts a four-tab software screen: recommended, newest and essential game lists plus a category
 * page, each built as a page whose root view is added to a pager managed by IndicatorHelper. The
 * tab ids 0 to 3 match the order the tabs are added, and both refreshCurrentTab and
 * SoftwareTabListener switch on them. While the activity is started it registers
 * SoftwareRefreshListener in CallbackRegistry, so a change notification resets every page's state.
 * onResume refreshes the current tab, and onStop unregisters and refreshes the three list
 * adapters.
 */
package cn.selrilor.market.ui.software;

import android.view.View;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.view.indicatorview.IndicatorHelper;
import cn.selrilor.common.view.indicatorview.IndicatorHelper.TabInfo;
import cn.selrilor.market.R;
import cn.selrilor.market.broadcasts.CallbackRegistry;
import cn.selrilor.market.ui.game.GameSubtypeListFragment;
import cn.selrilor.market.util.TitleBarHelper;

/**
 * 软件tab
 */

public class SoftwareActivity extends BaseActivity {
    /**
     * Used as the key for both register and unregister in CallbackRegistry, so the two calls
     * match.
     */
    private static final String TAG = SoftwareActivity.class.getName();
    /**
     * fragment
     */
    GameSubtypeListFragment recommendFragment;//推荐
    GameSubtypeListFragment newerFragment;//最新
    GameSubtypeListFragment needFragment;//必备
    GameCategoryFragment categoryFragment;//分类
    /**
     * view
     */
    private IndicatorHelper indicatorHelper;
    private View indicatorView;
    /**
     * 标签id
     */
    private final int TAB_RECOMMEND = 0;
    private final int TAB_NEWER = 1;
    private final int TAB_NEED = 2;
    private final int TAB_CATEGORY = 3;

    private final int REQUEST_CODE_LOGIN = 111;

    @Override
    protected void initViews() {
        // The layout is inflated first so initTabs can bind the indicator and pager inside it
        // before it becomes the content view.
        indicatorView = getLayoutInflater().inflate(R.layout.indicator_layout, null, false);
        initTabs();
        setContentView(indicatorView);
        TitleBarHelper.setupTitleBar(this, 1);
        setTitle(R.string.software);
    }

    /**
     * 初始化标签页
     */
    private void initTabs() {
        // 切换标签标题
        indicatorHelper = new IndicatorHelper(this);
        // The indicator and pager are looked up inside the inflated indicatorView, and every tab
        // added below goes into this binding.
        indicatorHelper.bindViews(indicatorView, R.id.indicator_pagerindicator, R.id.indicator_pager);
        indicatorHelper.setBackgroundRes(R.color.white);
        indicatorHelper.setTextSize(getResources().getDimension(R.dimen.px30_sp));
        // The call order fixes the tab order, which must stay in line with the TAB_ ids and the
        // literal positions in SoftwareTabListener.
        initRecommendTab();
        initNewerTab();
        initNeedTab();
        initCategoryTab();
        // The listener is attached after all four tabs exist, since it reaches each page through
        // this activity's fields.
        indicatorHelper.setPageListener(new SoftwareTabListener(this));
        indicatorHelper.setChangeTabColor(true);
    }

    private void initRecommendTab() {
        recommendFragment = new GameSubtypeListFragment(this, "recom", -1);
        TabInfo recommendTab = new TabInfo(TAB_RECOMMEND, getResources().getString(R.string.recommend), recommendFragment.getRootView());
        indicatorHelper.addTab(recommendTab);
    }

    private void initNewerTab() {
        newerFragment = new GameSubtypeListFragment(this, "newer", -1);
        TabInfo newestTab = new TabInfo(TAB_NEWER, getResources().getString(R.string.newest), newerFragment.getRootView());
        indicatorHelper.addTab(newestTab);
    }

    private void initNeedTab() {
        needFragment = new GameSubtypeListFragment(this, "need", -1);
        TabInfo needTab = new TabInfo(TAB_NEED, getResources().getString(R.string.essential), needFragment.getRootView());
        indicatorHelper.addTab(needTab);
    }

    private void initCategoryTab() {
        categoryFragment = new GameCategoryFragment(this);
        TabInfo categoryTab = new TabInfo(TAB_CATEGORY, getResources().getString(R.string.category), categoryFragment.getRootView());
        indicatorHelper.addTab(categoryTab);
    }

    /**
     * Called from onStop; only the three list pages have their adapters refreshed here, and the
     * category page is left as it is.
     */
    private void pauseFragments() {
        recommendFragment.refreshAdapter();
        newerFragment.refreshAdapter();
        needFragment.refreshAdapter();
    }

    /**
     * 刷新当前选中标签
     */
    private void refreshCurrentTab() {
        // The list tabs reload, while the category tab calls refresh, which may only redraw its
        // adapter; an id outside 0 to 3 does nothing.
        switch (indicatorHelper.getCurrentTab()) {
            case TAB_RECOMMEND:
                recommendFragment.reload();
                break;
            case TAB_NEWER:
                newerFragment.reload();
                break;
            case TAB_NEED:
                needFragment.reload();
                break;
            case TAB_CATEGORY:
                categoryFragment.refresh();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCurrentTab();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and removing in onStop limits change notifications to the time
        // the activity is started.
        CallbackRegistry.getInstance().register(TAG, new SoftwareRefreshListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        CallbackRegistry.getInstance().unregister(TAG);
        pauseFragments();
    }
}
