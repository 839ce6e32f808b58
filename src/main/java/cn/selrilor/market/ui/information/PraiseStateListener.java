/*
 * Keeps ArticleInfoView from starting a second praise float while one runs, clearing
 * animationEnabled when the float starts and setting it again when it ends.
 */
package cn.selrilor.market.ui.information;

import android.view.animation.Animation;

class PraiseStateListener implements Animation.AnimationListener{
    final ArticleInfoView owner;

    PraiseStateListener(ArticleInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animationEnabled = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.animationEnabled = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
