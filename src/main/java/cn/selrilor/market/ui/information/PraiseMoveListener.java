/*
 * Listens to the floating praise icon's slide-in. On start it hides the Fixed praise icon; on end
 * it marks the swap finished and records that the Fixed pair is no longer shown.
 */
package cn.selrilor.market.ui.information;

import android.view.View;
import android.view.animation.Animation;

/**
 *点赞移动监听器
 *
 */
class PraiseMoveListener implements Animation.AnimationListener {
    final ArticleScrollListener owner;

    PraiseMoveListener(ArticleScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.host.scrollIdle = true;
        owner.host.fixedPraiseShown = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.host.praiseIconFixed.setAnimation(null);
        owner.host.praiseIconFixed.setVisibility(View.INVISIBLE);

    }

}
