/*
 * Holds a title's text with color, size and gravity settings; the defaults are black text, size -1
 * and centered gravity, and only the text can be read back.
 */
package cn.selrilor.market.view;

import android.graphics.Color;
import android.view.Gravity;

public class TitleStyle {

    private String text;

    private int textColor=Color.BLACK;//default is black
    private float textSize=-1;

    private int gravity= Gravity.CENTER;

    public String getText() {
        return text;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setText(String text) {
        this.text = text;
    }
}
