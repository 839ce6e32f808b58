/*
 * Animates a SwitchButton's thumb from its current slidePosition to getSlideLocation() using a
 * Scroller. slide posts this runnable on the button's main handler. run then reposts itself on
 * each pass while the Scroller is still moving, copying the current x into slidePosition and
 * invalidating the button so it redraws at that offset.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** 
 * Scroll animation 
 */  
class SwitchButtonScroller implements Runnable {  
	  
     final SwitchButton button;  
    /** 
     * Use Scroller to achieve gradient contraction and release 
     */  
    private Scroller scroller;  
  
    public SwitchButtonScroller(SwitchButton button,Context context, Interpolator interpolator) {  
        this.button = button;  
        // initialize scroller 
        scroller = new Scroller(context, interpolator);  
    }  
  
    /**
     * The on argument is not read; the target comes entirely from getSlideLocation(). Example:
     * slidePosition 0 and a location of 60 give a dx of 60, covered over animationDuration ms.
     */
    public void slide(boolean on){ 
        scroller.startScroll(button.slidePosition, 0, button.getSlideLocation()- button.slidePosition, 0, button.animationDuration);  
        // post this runnable to the handler
        button.mainHandler.post(this);  
    }  
  
    @Override  
    public void run() {  
        // computeScrollOffset returns false once the scroll has finished, which ends the repost
        // loop.
        if (scroller.computeScrollOffset()) {  
            button.slidePosition = scroller.getCurrX(); 
            // redraw 
            button.invalidate();  
            button.mainHandler.post(this);  
        }  
    }  
}
