/*
 * Hides the v_shald overlay of a RedEnvelopeListPage once its fade-out ends, so the fully
 * transparent view no longer takes part in layout. RedEnvelopeListPage.showTopContent starts that
 * animation and attaches this listener, and the start and repeat events are ignored.
 */
package cn.selrilor.market.ui.mywallet;

import android.view.View;
import android.view.animation.Animation;

import cn.selrilor.market.R;

class HeaderAnimationListener implements Animation.AnimationListener {
    final RedEnvelopeListPage page;

    HeaderAnimationListener(RedEnvelopeListPage page) {
        this.page = page;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        page.pageView.findViewById(R.id.v_shald).setVisibility(View.GONE);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {}

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {}
}
