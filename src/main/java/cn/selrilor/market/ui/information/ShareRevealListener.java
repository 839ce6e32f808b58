/*
 * Ends the swap back to the Fixed share icon. When its slide finishes it clears the busy flag,
 * records the Fixed pair as shown, shows the share label with the shared fade-in and makes the
 * Fixed icon visible.
 */
package cn.selrilor.market.ui.information;

import android.view.View;
import android.view.animation.Animation;

/**
 * 分享显示监听器
 */
class ShareRevealListener implements Animation.AnimationListener {
    final ArticleScrollListener owner;

    ShareRevealListener(ArticleScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.host.scrollIdle = true;
        owner.host.fixedPraiseShown = true;
        owner.host.shareText.setVisibility(View.VISIBLE);
        owner.host.shareText.startAnimation(owner.host.fadeInAnimation);

        owner.host.shareIconFixed.setVisibility(View.VISIBLE);
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
