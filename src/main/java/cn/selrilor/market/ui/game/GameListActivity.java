/*
 * Shows a game list chosen by the launch intent's "gameListShowType": a category, a fixed set of
 * game ids, or a label. Each type fills a parameter map and a request id for
 * GameListFragment.loadData. Any other or missing type shows the error state. showId records the
 * active mode, with -1 meaning the id set, and onResume reads it to decide whether to refresh.
 */
package cn.selrilor.market.ui.game;

import android.content.Intent;
import android.text.TextUtils;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.util.TitleBarHelper;

import java.util.HashMap;
import java.util.Map;

public class GameListActivity extends BaseActivity
{
  private GameListFragment listPresenter;
  private String gameIds;
  private long showId = 0;

  private void loadGameList()
  {
    Intent intent = getIntent();
    if (intent.hasExtra("gameListShowType"))
    {
      String gameListShowType = intent.getStringExtra("gameListShowType");
      // 根据类型请求数据
      if (gameListShowType.equals("gameCategoryShow"))
      { // 分类
        showId = intent.getLongExtra("gameCategoryShow", 0);
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("typeid", showId + "");
        listPresenter.loadData(true, maps, "00005");
        return;
      } else if (gameListShowType.equals("gameIdsShow"))
      { // 游戏id集合
        // -1 marks the fixed id-set mode. Pull down and pull up are both turned off for it.
        showId = -1;
        listPresenter.setCanPullDown(false);
        listPresenter.setCanPullUp(false);
        gameIds = intent.getStringExtra("gameIds");
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("keyword", null);
        maps.put("gids", gameIds);
        listPresenter.loadData(false, maps, "00023");
        return;
      } else if (gameListShowType.equals("gameLabelShow"))
      { // 游戏标签
        showId = intent.getLongExtra("gameLabelShow", 0);
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("itemid", showId + "");
        listPresenter.loadData(true, maps, "00028");
        return;
      }
    }
    listPresenter.getStateManager().showError();
  }

  @Override
  protected void initViews()
  {
    listPresenter = new GameListFragment(this);
    loadGameList();
    TitleBarHelper.setupTitleBar(this, 1);
    setContentView(listPresenter.getRootView());
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // The else below belongs to the inner if, and the whole block runs only while hasMore is true.
    // In that else, showId is always -1, so the showId == 0 test is never true and only a
    // non-empty gameIds leads to a refresh.
    if (listPresenter.hasMore())
      if (showId != -1)
      {// 非游戏id集合搜索
        listPresenter.onRefresh();
      } else
      {
        if (showId == 0 && TextUtils.isEmpty(gameIds))
        {
          listPresenter.getStateManager().showError();
        } else if (!TextUtils.isEmpty(gameIds))
        {
          listPresenter.onRefresh();
        }
      }
  }
}
