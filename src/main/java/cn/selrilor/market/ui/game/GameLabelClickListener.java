/*
 * Opens GameListActivity on the games under one label when that label is tapped in the detail
 * view. The title is the localized label string, a colon and the label name. The label's item id
 * travels as the gameLabelShow extra, which GameListActivity sends as itemid.
 */
package cn.selrilor.market.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameLabel;

class GameLabelClickListener
  implements View.OnClickListener
{
  final GameDetailsView owner;
  private final GameLabel label;

  GameLabelClickListener(GameDetailsView owner,GameLabel label)
  {
    this.owner = owner;
    this.label = label;
  }

  @Override
  public void onClick(View v)
  {
    Bundle bundle = new Bundle();
    // These keys and the gameLabelShow value must match what GameListActivity.loadGameList reads.
    bundle.putString("gameListShowType", "gameLabelShow");
    bundle.putString("title", owner.context.getString(R.string.label)+":"+ label.getName());
    bundle.putLong("gameLabelShow", label.getItemid());
    bundle.putInt("softKeyboard", 34);
    // The cast requires owner.context to be an Activity. Any other Context throws
    // ClassCastException.
    ActivityLauncher.startActivityWithExtras((Activity) owner.context,
        GameListActivity.class, bundle);
  }

}
