/*
 * Watches the article scroll position and swaps between two pairs of praise and share icons: the
 * Fixed pair and a floating pair that slides in from the Fixed pair's positions once the Fixed
 * praise icon passes the threshold. It reads and writes ArticleInfoView's package fields directly.
 * scrollIdle blocks a new swap until the running one ends, and fixedPraiseShown records which pair
 * is showing. The four animation listeners it creates set both flags when their animations end.
 */
package cn.selrilor.market.ui.information;

import android.view.View;
import android.view.animation.Animation;

import cn.selrilor.common.util.AnimationUtils2;
import cn.selrilor.market.view.OnScrollChangedListener;

/**
 * 滚动位置监听器
 *
 */
class ArticleScrollListener implements OnScrollChangedListener {
    final ArticleInfoView host;

    ArticleScrollListener(ArticleInfoView host) {
        this.host = host;
    }

    @Override
    public void onScrolled(int scrollY) {
        // The floating icons' resting window positions are measured once, on the first callback,
        // and then reused.
        if (host.praiseIconLocation == null || host.shareIconLocation == null) {
            host.praiseIconLocation = new int[2];
            host.shareIconLocation = new int[2];
            host.praiseIcon.getLocationInWindow(host.praiseIconLocation);
            host.shareIcon.getLocationInWindow(host.shareIconLocation);
        }
        int[] praiseIconFixedLocation = new int[2];
        host.praiseIconFixed.getLocationInWindow(praiseIconFixedLocation);

        int[] praiseNumberLocation = new int[2];
        // praiseNumberLocation is read from praiseIconFixed as well, so it equals
        // praiseIconFixedLocation.
        host.praiseIconFixed.getLocationInWindow(praiseNumberLocation);

        int[] shareTextLocation = new int[2];
        host.shareIconFixed.getLocationInWindow(shareTextLocation);

        // With topOffset 100 and the Fixed praise icon at window y 300, the floating pair slides
        // in once scrollY passes 400 and goes back below 400; at exactly 400 neither branch runs.
        if (praiseIconFixedLocation[1] + host.topOffset < scrollY && host.scrollIdle && host.fixedPraiseShown) {
            host.scrollIdle = false;
            host.praiseCountView.setAnimation(null);
            host.praiseCountView.setVisibility(View.INVISIBLE);
            // The floating icon starts offset by (fixed minus resting) position, so it appears
            // over the Fixed icon and glides home in animationDuration ms.
            host.praiseIcon.startAnimation(
                    AnimationUtils2.createTranslateAnimation(host.context, Animation.ABSOLUTE,
                            praiseNumberLocation[0] - host.praiseIconLocation[0], Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, praiseNumberLocation[1] - host.praiseIconLocation[1],
                            Animation.ABSOLUTE, 0, host.animationDuration, new PraiseMoveListener(this)));

            host.shareText.setAnimation(null);
            host.shareText.setVisibility(View.INVISIBLE);
            host.shareIcon.startAnimation(
                    AnimationUtils2.createTranslateAnimation(host.context, Animation.ABSOLUTE,
                            shareTextLocation[0] - host.shareIconLocation[0], Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, shareTextLocation[1] - host.shareIconLocation[1],
                            Animation.ABSOLUTE, 0, host.animationDuration, new ShareMoveListener(this)));
        } else if (praiseIconFixedLocation[1] + host.topOffset > scrollY && host.scrollIdle && !host.fixedPraiseShown) {
            host.scrollIdle = false;
            host.praiseIcon.setAnimation(null);
            host.praiseIcon.setVisibility(View.GONE);
            // 0x123 is 291, the value handleMessage uses to hide both floating icons and request a
            // new layout.
            host.handler.sendEmptyMessage(0x123);
            // The deltas are reversed, so the Fixed icon starts at the floating icon's resting
            // position and glides back to its own place.
            host.praiseIconFixed.startAnimation(
                    AnimationUtils2.createTranslateAnimation(host.context, Animation.ABSOLUTE,
                            host.praiseIconLocation[0] - praiseNumberLocation[0], Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, host.praiseIconLocation[1] - praiseNumberLocation[1],
                            Animation.ABSOLUTE, 0, host.animationDuration, new PraiseRevealListener(this)));
            host.shareIcon.setAnimation(null);
            host.shareIcon.setVisibility(View.GONE);
            host.shareIconFixed.startAnimation(
                    AnimationUtils2.createTranslateAnimation(host.context, Animation.ABSOLUTE,
                            host.shareIconLocation[0] - shareTextLocation[0], Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, host.shareIconLocation[1] - shareTextLocation[1],
                            Animation.ABSOLUTE, 0, host.animationDuration, new ShareRevealListener(this)));
        }
    }
}
