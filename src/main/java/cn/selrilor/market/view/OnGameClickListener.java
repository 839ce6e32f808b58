/*
 * Callback that is told which game a user tapped in a game group.
 */
package cn.selrilor.market.view;

import cn.selrilor.market.model.GameInfo;

public interface OnGameClickListener {

    public void onGameClick(GameInfo info);
}
