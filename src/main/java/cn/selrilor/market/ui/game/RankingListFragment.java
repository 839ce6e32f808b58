/*
 * The ranking screen: five tabs (newer, hotsearch, soaring, stand and online), each a
 * CategoryGameListFragment, shown through an IndicatorHelper pager. createView builds the layout
 * and tabs only on its first call and returns the same root afterwards. onResume reloads only the
 * visible tab. A RankingRefreshListener is registered under the class name in onStart; onStop
 * removes it and calls refreshAdapter on all five tabs.
 */
package cn.selrilor.market.ui.game;

import android.view.View;

import cn.selrilor.common.ui.base.HucnFragment;
import cn.selrilor.common.view.indicatorview.IndicatorHelper;
import cn.selrilor.market.R;
import cn.selrilor.market.broadcasts.CallbackRegistry;

public class RankingListFragment extends HucnFragment
{
  private final static String className = RankingListFragment.class.getName();

  CategoryGameListFragment newerTab;
  CategoryGameListFragment hotSearchTab;
  CategoryGameListFragment soaringTab;
  CategoryGameListFragment standTab;
  CategoryGameListFragment onlineTab;

  private IndicatorHelper indicator;

  private View rootView5;

  private void addNewerTab()
  {
    newerTab = new CategoryGameListFragment(activity, "newer");
    // Tab ids 0 to 4 are literals. They must match the case labels in refreshCurrentTab and the
    // order the add methods run in createView.
    indicator.addTab(new IndicatorHelper.TabInfo(0,
        getResources().getString(R.string.new_game_list), newerTab.getRootView()));
  }

  private void addHotSearchTab()
  {
    hotSearchTab = new CategoryGameListFragment(activity,
        "hotsearch");
    indicator.addTab(new IndicatorHelper.TabInfo(1, getResources()
        .getString(R.string.hot_search_list), hotSearchTab.getRootView()));
  }

  private void addSoaringTab()
  {
    soaringTab = new CategoryGameListFragment(activity, "soaring");
    indicator.addTab(new IndicatorHelper.TabInfo(2,
        getResources().getString(R.string.soaring_list), soaringTab.getRootView()));
  }

  private void addStandTab()
  {
    standTab = new CategoryGameListFragment(activity, "stand");
    indicator.addTab(new IndicatorHelper.TabInfo(3,
        getResources().getString(R.string.console_play), standTab.getRootView()));
  }

  private void addOnlineTab()
  {
    onlineTab = new CategoryGameListFragment(activity, "online");
    indicator.addTab(new IndicatorHelper.TabInfo(4,
        getResources().getString(R.string.online_play), onlineTab.getRootView()));
  }

  private void pauseTabs()
  {
    soaringTab.refreshAdapter();
    standTab.refreshAdapter();
    newerTab.refreshAdapter();
    hotSearchTab.refreshAdapter();
    onlineTab.refreshAdapter();
  }

  private void refreshCurrentTab()
  {
    // A current tab outside 0 to 4 reloads nothing.
    switch (indicator.getCurrentTab())
    {
      case 0:
        newerTab.reload();
        break;
      case 1:
        hotSearchTab.reload();
        break;
      case 2:
        soaringTab.reload();
        break;
      case 3:
        standTab.reload();
        break;
      case 4:
        onlineTab.reload();
        break;
    }
  }

  @Override
  protected View createView()
  {
    // The root is cached, so a later createView returns the same view and indicator instead of
    // building new tab fragments.
    if (rootView5 == null)
    {
      rootView5 = inflater.inflate(R.layout.indicator_layout, null, false);
      indicator = new IndicatorHelper(activity);
      indicator.bindViews(rootView5, R.id.indicator_pagerindicator, R.id.indicator_pager);
      indicator.setBackgroundRes(R.color.white);
      indicator.setTextSize(getResources().getDimension(R.dimen.px30_sp));
      addNewerTab();
      addHotSearchTab();
      addSoaringTab();
      addStandTab();
      addOnlineTab();
      indicator.setPageListener(new RankingTabPageListener(this));
      indicator.setChangeTabColor(true);
    }
    return rootView5;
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
    CallbackRegistry.getInstance().register(className, new RankingRefreshListener(this));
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
