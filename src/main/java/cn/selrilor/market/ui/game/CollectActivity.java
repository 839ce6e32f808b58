/*
 * Shows the games the user has collected, read from GameCollectDb, and opens a game's detail page
 * when one is tapped. initViews builds the list and its adapter once. onStart reloads the saved
 * games each time the activity starts, so changes made elsewhere appear on return. It then
 * switches between the list and the empty view. The empty view's home button returns a result to
 * the caller and closes the activity.
 */
package cn.selrilor.market.ui.game;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.selrilor.common.db.GameCollectDb;
import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.util.TitleBarHelper;

import java.util.List;

public class CollectActivity extends BaseActivity
    implements AdapterView.OnItemClickListener
{
  private CollectAdapter adapter;
  private ListView listView;
  private View emptyView;

  // 更新空白视图
  void updateEmptyView(boolean show)
  {
    // Exactly one of the two views is visible at a time. GONE also removes the hidden one from the
    // layout.
    if (show)
    {
      emptyView.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
    } else
    {
      emptyView.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    }
  }

  // 取得所有收藏的游戏
  private List<GameInfo> loadCollectedGames()
  {
    return GameCollectDb.listAll(this);
  }

  @Override
  protected void initViews()
  {
    setContentView(R.layout.game_collect_layout);
    TitleBarHelper.setupTitleBar(this, 1);
    emptyView = findViewById(R.id.no_data);

    listView = (ListView) findViewById(R.id.lv_games);
    listView.setDivider(getResources().getDrawable(
        R.drawable.bg_list_divider));
    listView.setDividerHeight(1);

    showTitleBar();

    adapter = new CollectAdapter(this, this);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    findViewById(R.id.btn_go_home).setOnClickListener(
        new CollectBackClickListener(this));
  }

  public void showTitleBar()
  {
  }

  /**
   * 进入游戏详情页
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id)
  {
    // The item is read from the parent's adapter at the tapped position. A null item opens
    // nothing.
    GameInfo info = (GameInfo) parent.getAdapter().getItem(position);
    if (info != null)
    {
      Bundle bundle = new Bundle();
      bundle.putLong("gameId", info.getGid());
      bundle.putInt("softKeyboard", 34);
      ActivityLauncher.startActivityWithExtras(this,
          GameDetailActivity.class, bundle);
    }
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    List<GameInfo> games = loadCollectedGames();
    adapter.setItems(games);
    // A null list and an empty list both show the empty view.
    if (games != null && games.size() > 0)
    {
      updateEmptyView(false);
    } else
    {
      updateEmptyView(true);
    }
  }
}
