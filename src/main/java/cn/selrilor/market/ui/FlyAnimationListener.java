/*
 * Listens to the fly-to-tab animation of an ImageView that sits in MainActivity's rootLayout, and
 * does nothing on start or repeat. At the end it posts one Runnable to rootLayout. That Runnable
 * removes the image and only then calls refreshDownloadBadge, so the badge refresh always follows
 * the removal in the same pass.
 */
package cn.selrilor.market.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Ends the fly-to-tab animation: the flying image is removed and the manage badge refreshed.
 */
class FlyAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;
    final ImageView image;

    FlyAnimationListener(MainActivity mainActivity, ImageView image) {
        activity = mainActivity;
        this.image = image;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removed on the next loop pass: a view may not leave its parent while the parent draws it.
        activity.rootLayout.post(new Runnable() {
            @Override
            public void run() {
                activity.rootLayout.removeView(image);
                activity.refreshDownloadBadge();
            }
        });
    }
}
