/*
 * ViewPager subclass with a touch mode. While the mode is on, it holds a fake drag and refuses
 * both arrow-key scrolling and touch interception, so touches reach the child views.
 * setViewTouchMode switches the mode and starts or ends the fake drag with it. Outside touch mode
 * it pages normally, except that touch handling never lets an exception escape.
 */
package cn.selrilor.common.view.indicatorview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerCompat extends ViewPager {
        private boolean touchMode = false;

        public ViewPagerCompat(Context context) {
                super(context);
        }

        public ViewPagerCompat(Context context, AttributeSet attrs) {
                super(context, attrs);
        }

        @Override
        public boolean arrowScroll(int direction) {
        	// Only the left and right arrow keys scroll pages; any other direction is refused.
        	if (touchMode) return false;
                switch (direction) {
                case FOCUS_LEFT:
                case FOCUS_RIGHT:
                        return super.arrowScroll(direction);
                default:
                    return false;
                }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
        	if (touchMode) return false;
            return super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
                boolean hacked = false;
                boolean value = false;
                try {
                        value = super.onTouchEvent(event);
                } catch (Exception e) {
                        // Any exception from the superclass is swallowed, and the event is
                        // reported as not handled.
                        hacked = true;
                }
                return hacked ? false : value;
        }
        
        /**
		 * 是否处于触摸模式
		 */
		public void setViewTouchMode(boolean touchMode) {
			// The drag state is checked so beginFakeDrag and endFakeDrag are each called only when
			// needed.
			if (touchMode&&!isFakeDragging()) {
				beginFakeDrag();
			}else if (!touchMode && isFakeDragging()) {
				endFakeDrag();
			}
			this.touchMode = touchMode;
		}
}
