/*
 * Plain holder for one tag's text, color, corner ratio and click listener, read by TagFlowBuilder
 * when it builds tag views.
 */
package cn.selrilor.market.view;

import android.view.View;

public class TagItem {

    private String text;
    private View.OnClickListener clickListener;
    /**
     * The default ratio of 1 makes the corner radius equal to the drawn height.
     */
    private float cornerRatio=1f; //圆角半径与高度之比
    /**
     * The default 0 is a fully transparent color int.
     */
    private int color=0;

    public int getColor() {
        return color;
    }



    public void setCornerRatio(float cornerRatio) {
        this.cornerRatio = cornerRatio;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getCornerRatio() {
        return cornerRatio;
    }

    public String getText() {
        return text;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
