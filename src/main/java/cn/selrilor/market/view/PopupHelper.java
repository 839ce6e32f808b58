package cn.selrilor.market.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import cn.selrilor.market.R;

/**
 * popupWindow的包装类，整合popupWindow提供的API
 */
public class PopupHelper {

    /**
     * 上下文
     */
    Context context;

    /**
     * POPUP
     */
    private PopupWindow popupWindow;

    public PopupHelper(Context context, int defStyle) {

        this(context, null, defStyle);
    }

    /**
     * defStyle is passed to PopupWindow as its default style attribute. A null contentView leaves
     * the popup without content or size.
     */
    public PopupHelper(Context context, View contentView, int defStyle) {

        this.context = context;

        popupWindow = new PopupWindow(context, null, defStyle);

        setContent(contentView);
    }

    /**
     * 关闭POPUP
     */
    public void dismissPopup() {

        // Focus is cleared after dismissal, so only the show methods request it, before showing:
        // a showing popup takes a new focus setting only on update.
        popupWindow.dismiss();

        popupWindow.setFocusable(false);
    }

    /**
     * 设置POPUP的内容，高宽由内容视图测量得到
     *
     * @param contentView ：内容视图
     */
    public void setContent(View contentView) {

        if (null != contentView) {
            // UNSPECIFIED specs let the content report its natural size, which becomes the popup
            // size.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED));

            int h = contentView.getMeasuredHeight();
            int w = contentView.getMeasuredWidth();

            popupWindow.setHeight(h);
            popupWindow.setWidth(w);
            popupWindow.setContentView(contentView);
            // A background drawable is needed for outside touches to dismiss the popup on older
            // platform versions; a transparent one adds no visible frame.
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.hucn_transparent));

            setTouchOutside(true);
        }
    }

    /**
     * 设置POPUP的内容，从外部传入高宽
     *
     * @param contentView ：内容视图
     * @param height      ：POPUP的高度
     * @param width       ：POPUP的宽度
     */
    public void setContentSized(View contentView, int width, int height) {

        setContentWithBackground(contentView, width, height, context.getResources().getDrawable(R.color.hucn_transparent));
    }

    /**
     * 设置POPUP的内容
     *
     * @param contentView ：内容视图
     * @param width       ：宽度
     * @param height      ；高度
     * @param drawable    ：背景
     */
    public void setContentWithBackground(View contentView, int width, int height, Drawable drawable) {

        // Null content leaves the popup unchanged; width and height become the popup size
        // directly.
        if (null != contentView) {

            contentView.measure(width, height);

            popupWindow.setHeight(height);
            popupWindow.setWidth(width);
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(drawable);

            setTouchOutside(true);
        }
    }

    /**
     * 设置POPUP外部是否可触摸
     *
     * @param isFocus ：true，外部可触摸
     */
    public void setTouchOutside(boolean isFocus) {

        popupWindow.setOutsideTouchable(isFocus);
    }

    /**
     * 将POPUP到某一个视图的下面展示
     *
     * @param anchor ：POPUP依附的视图
     */
    public void showBelow(View anchor) {

        // Places the popup below the anchor's bottom-left corner, shifted by xoff and yoff in the
        // offset form.
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * 将POPUP依附在某一个视图的下面并进行一定的偏移
     *
     * @param anchor  ：POPUP依附的视图
     * @param xoff    ：横向偏移
     * @param yoff    ：竖方向偏移
     */
    public void showBelowWithOffset(View anchor, int xoff, int yoff) {

        popupWindow.setFocusable(true);

        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * 判断POPUP的状态
     *
     * @return ：true，正在显示；false，未显示
     */
    public boolean isShowing() {

        return popupWindow.isShowing();
    }
}
