package cn.selrilor.market.view;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that keeps checking the scroll view's offset until it stops changing, and passes each
 * reading to the view's scroll listener.
 */
class ScrollHandler extends Handler {
    final HucnScrollView scrollView;

    ScrollHandler(HucnScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loop ends once two reads in a row match, and the listener still receives that final
        // value.
        int scrollY = scrollView.getScrollY();

        //此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
        if (((HucnScrollView) scrollView).scrollY != scrollY) {
            ((HucnScrollView) scrollView).scrollY = scrollY;
            ((HucnScrollView) scrollView).handler.sendMessageDelayed(((HucnScrollView) scrollView).handler.obtainMessage(), 5);
        }
        if (((HucnScrollView) scrollView).scrollListener != null) {
            ((HucnScrollView) scrollView).scrollListener.onScrolled(scrollY);

        }

    }
}
