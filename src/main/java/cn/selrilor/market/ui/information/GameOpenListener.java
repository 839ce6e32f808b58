/*
 * Opens the game detail screen for a tapped recommended-game row, taking the GameInfo from the
 * row's tag and passing its id in the extras.
 */
package cn.selrilor.market.ui.information;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.ui.game.GameDetailActivity;

/**
 *游戏打开监听器
 */
class GameOpenListener implements View.OnClickListener {
    final ArticleInfoView owner;

    GameOpenListener(ArticleInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Relies on GameListItemFactory having set a GameInfo tag on the row.
        GameInfo game = (GameInfo) v.getTag();

        Bundle extras = new Bundle();
        extras.putLong("gameId", game.getGid());
        extras.putInt("softKeyboard", 34);
        // The owner's context must be an Activity for this cast.
        ActivityLauncher.startActivityWithExtras((Activity) owner.context,
                GameDetailActivity.class, extras);
    }
}
