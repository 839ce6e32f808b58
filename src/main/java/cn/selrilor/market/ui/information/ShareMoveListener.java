/*
 * Listens to the floating share icon's slide-in. On start it hides the Fixed share icon; on end it
 * marks the swap finished and records that the Fixed pair is no longer shown.
 */
package cn.selrilor.market.ui.information;

import android.view.View;
import android.view.animation.Animation;

/**
 * 分享移动监听器
 */
class ShareMoveListener implements Animation.AnimationListener {
    final ArticleScrollListener owner;

    ShareMoveListener(ArticleScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.host.shareIconFixed.setAnimation(null);
        owner.host.shareIconFixed.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.host.scrollIdle = true;
        owner.host.fixedPraiseShown = false;
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
