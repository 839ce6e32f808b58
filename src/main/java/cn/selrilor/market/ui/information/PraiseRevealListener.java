/*
 * Ends the swap back to the Fixed praise icon. When its slide finishes it clears the busy flag,
 * records the Fixed pair as shown, shows the count label with the shared fade-in and makes the
 * Fixed icon visible.
 */
package cn.selrilor.market.ui.information;

import android.view.View;
import android.view.animation.Animation;

/**
 *	点赞显示监听器
 */
class PraiseRevealListener implements Animation.AnimationListener {
    final ArticleScrollListener owner;

    PraiseRevealListener(ArticleScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.host.scrollIdle = true;
        owner.host.fixedPraiseShown = true;
        owner.host.praiseCountView.setVisibility(View.VISIBLE);
        owner.host.praiseCountView.startAnimation(owner.host.fadeInAnimation);

        owner.host.praiseIconFixed.setVisibility(View.VISIBLE);
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
