/*
 * Hosts the game detail screen and hands its lifecycle and results to GameDetailsHelper, which
 * owns the content view and the data. initViews reads "gameId" from the launch intent and shows
 * the error state when it is missing or not positive. onActivityResult maps request and result
 * code pairs from launched screens to helper actions. onResume either loads from scratch or syncs
 * and refreshes. A DetailRefreshListener is registered under the class name in onStart and removed
 * in onStop.
 */
package cn.selrilor.market.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.R;
import cn.selrilor.market.broadcasts.CallbackRegistry;
import cn.selrilor.market.model.GiftInfo;
import cn.selrilor.market.model.LebiTask;
import cn.selrilor.market.ui.usercenter.lebi.LebiTaskApi;
import cn.selrilor.market.view.TitleBarHelper;

public class GameDetailActivity extends BaseActivity
{
  public final static String className = GameDetailActivity.class.getName();
  GameDetailsHelper presenter;
  private TitleBarHelper titleBar2;

  @Override
  protected void initViews()
  {
    setContentView(R.layout.game_details_layout);
    setTitleLayout(R.layout.title_share_collect_layout);
    titleBar2 = new TitleBarHelper(this);
    presenter = new GameDetailsHelper(this, titleBar2);
    // The default is -1, and any id of 0 or less counts as missing.
    long gid = intent.getLongExtra("gameId", -1);
    if (gid <= 0)
    {
      presenter.getStateManager().showError();
    } else
    {
      presenter.setGid(gid);
    }
    LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ll_content);
    contentLayout.addView(presenter.getRootView(), new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    titleBar2.setTitleRes(R.string.details);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // This branch uses ||, so any result code 819 re-checks the coupon whatever request launched
    // the screen. Only request 801 with result 989 also goes on to onGetCouponClick.
    if (requestCode == 801 || resultCode == 819)
    {
      presenter.checkCouponReceived();
      if (requestCode == 801 && resultCode == 989)
      {
        presenter.onGetCouponClick();
      }
    } else if (requestCode == 121 && resultCode == 989)
    {
      presenter.pauseGiftBag();
    } else if (requestCode == 1347 && resultCode == RESULT_OK)
    {
      // After the comment screen returns RESULT_OK, the comment task is reported and the details
      // are loaded again.
      LebiTaskApi.doTask(getApplicationContext(), LebiTask.TASK_COMMENT);
      presenter.loadData(false, false);
    } else if (requestCode == 1092 && resultCode == 989)
    {
      // Only this branch reads the returned intent. Without a "giftDetail" entry, the gift bag is
      // released instead of bound.
      Bundle b = data.getExtras();
      if (b != null && b.containsKey("giftDetail"))
      {
        GiftInfo gift = (GiftInfo) b.getSerializable("giftDetail");
        presenter.bindGift(gift);
      } else
      {
        presenter.releaseGiftBag();
      }
    }
  }

  @Override
  public void onResume()
  {
    presenter.refreshDetails();
    super.onResume();
    // A full load runs after an error or when the helper asks for one. Otherwise the current tab
    // is synced and refreshed.
    if (presenter.hasError() || presenter.isNeedLoad())
    {
      presenter.loadData(false, false);
    } else
    {
      presenter.syncTab();
      presenter.refresh();
    }
  }

  @Override
  public void onStart()
  {
    super.onStart();
    CallbackRegistry.getInstance().register(className,
        new DetailRefreshListener(this));
  }

  @Override
  public void onStop()
  {
    super.onStop();
    CallbackRegistry.getInstance().unregister(className);
    presenter.recycleDetails();
  }
}
