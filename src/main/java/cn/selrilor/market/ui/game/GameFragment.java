/*
 * The main games screen: a pager with four tabs (latest, better, need and category lists) driven
 * by IndicatorHelper. createView inflates the layout and adds the tabs in index order 0 to 3.
 * onResume reloads only the tab being shown. onStop calls refreshAdapter on the three list tabs
 * and drops the GameRefreshListener registered in onStart. setMenuVisibility hides the root view
 * while the fragment is not the visible menu page.
 */
package cn.selrilor.market.ui.game;

import android.app.Activity;
import android.view.View;

import cn.selrilor.common.ui.base.HucnFragment;
import cn.selrilor.common.view.indicatorview.IndicatorHelper;
import cn.selrilor.market.R;
import cn.selrilor.market.broadcasts.CallbackRegistry;

public class GameFragment extends HucnFragment
{
  private final static String className = GameFragment.class.getName();
  private View rootView4;
  private IndicatorHelper indicator;
  GameSubtypeListFragment latestTab;
  GameSubtypeListFragment betterTab;
  GameSubtypeListFragment needTab;
  GameCategoryFragment categoryTab;
  /**
   * These indices are both the tab ids passed to TabInfo and the case labels in refreshCurrentTab,
   * so they must follow the order the add methods run. Being final with literal values makes them
   * constants the switch can use.
   */
  private final int tabLatestIndex = 0;
  private final int tabBetterIndex = 1;
  private final int tabNeedIndex = 2;
  private final int tabCategoryIndex = 3;

  private void setupIndicator()
  {
    indicator = new IndicatorHelper(activity);

    indicator.bindViews(rootView4, R.id.indicator_pagerindicator, R.id.indicator_pager);
    indicator.setBackgroundRes(R.color.white);
    indicator.setTextSize(getResources().getDimension(R.dimen.px30_sp));
    // 增加选项卡
    addLatestTab();
    addBetterTab();
    addNeedTab();
    addCategoryTab();
    indicator.setPageListener(new GameTabPageListener(this));
    indicator.setChangeTabColor(true);
  }

  private void addLatestTab()
  {
    // The second argument is the list type passed to GameSubtypeListFragment: "LATEST" here,
    // "better" and "need" below.
    latestTab = new GameSubtypeListFragment(activity, "LATEST");
    indicator.addTab(new IndicatorHelper.TabInfo(tabLatestIndex,
        getResources().getString(R.string.newest), latestTab.getRootView()));
  }

  private void addBetterTab()
  {
    betterTab = new GameSubtypeListFragment(activity, "better");
    indicator.addTab(new IndicatorHelper.TabInfo(tabBetterIndex,
        getResources().getString(R.string.choiceness), betterTab.getRootView()));
  }

  private void addNeedTab()
  {
    needTab = new GameSubtypeListFragment(activity, "need");
    indicator.addTab(new IndicatorHelper.TabInfo(tabNeedIndex,
        getResources().getString(R.string.will_play), needTab.getRootView()));
  }

  private void addCategoryTab()
  {
    categoryTab = new GameCategoryFragment(activity);
    indicator.addTab(new IndicatorHelper.TabInfo(tabCategoryIndex,
        getResources().getString(R.string.category), categoryTab.getRootView()));
  }

  /**
   * Only the three list tabs are covered here. The category tab is left out.
   */
  private void pauseTabs()
  {
    latestTab.refreshAdapter();
    betterTab.refreshAdapter();
    needTab.refreshAdapter();
  }

  private void refreshCurrentTab()
  {
    // A current tab outside 0 to 3 reloads nothing.
    switch (indicator.getCurrentTab())
    {
      case tabLatestIndex:
        latestTab.reload();
        break;
      case tabBetterIndex:
        betterTab.reload();
        break;
      case tabNeedIndex:
        needTab.reload();
        break;
      case tabCategoryIndex:
        categoryTab.reload();
        break;
    }
  }

  @Override
  protected View createView()
  {
    // There is no cached root, so each createView call inflates a new layout and builds new tab
    // fragments.
    rootView4 = inflater.inflate(R.layout.indicator_layout, null, false);
    setupIndicator();
    return rootView4;
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    refreshCurrentTab();
  }

  @Override
  public void onStart()
  {
    super.onStart();
    CallbackRegistry.getInstance().register(className, new GameRefreshListener(this));
  }

  @Override
  public void onStop()
  {
    super.onStop();
    CallbackRegistry.getInstance().unregister(className);
    pauseTabs();
  }
  
  @Override
  public void setMenuVisibility(boolean menuVisible)
  {
    super.setMenuVisibility(menuVisible);
    // getView is null before the view exists, so an early call only updates the menu flag.
    if(getView()!=null)
    {
      getView().setVisibility(menuVisible? View.VISIBLE: View.GONE);
    }
  }
}
