/*
 * Dialog whose window can be given enter and exit animations, gravity, an offset, a dim amount and
 * a transparent full-width background. The window is fetched once in the constructor and every
 * setter writes to it. dismissLater posts a DismissRunnable on a Handler created with the dialog.
 * Several methods are alternative names that only forward to setAnimationStyle or initWindow.
 */
package cn.selrilor.market.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 可设置动画、位置和背景暗度的对话框
 */
public class CustomDialog extends Dialog {

    private Window window = null;

    /****************** Handler ******************/
    Handler handler = new Handler();


    public CustomDialog(Context context) {
        super(context);
        window = getWindow();
    }

    /**
     * A dialog with the given theme (style resource).
     */
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        window = getWindow();
    }

    /**
     * Enter/exit animation of the window (a style resource).
     */
    public void setAnimationStyle(int animStyle) {
        window.setWindowAnimations(animStyle);
    }

    public void setWindowAnimations(int animStyle) {
        setAnimationStyle(animStyle);
    }

    public void setWindowAnimation(int animStyle) {
        setAnimationStyle(animStyle);
    }

    /**
     * Where the window sits on the screen (Gravity flags).
     */
    public void setGravity(int gravity) {
        window.setGravity(gravity);
    }

    /**
     * Window setup after setContentView: full width, height of the content, transparent
     * background.
     */
    public void initWindow() {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    public void setupWindow() {
        initWindow();
    }

    public void setupDialog() {
        initWindow();
    }

    public void applyWindowSettings() {
        initWindow();
    }

    public void prepare() {
        initWindow();
    }

    public void setFullWidth() {
        initWindow();
    }

    public void applyLayout() {
        initWindow();
    }

    /**
     * Same as applyLayout with -1 for both coordinates, so only the animation, background and dim
     * change.
     */
    public void applyStyle(int animStyle, float dim){
        applyLayout(-1, -1, animStyle, dim);
    }

    /**
     * A value of -1 leaves x, y or animStyle unchanged, while dim is always applied. For example,
     * applyLayout(-1, 200, -1, 0.5f) keeps the animation and horizontal position, moves the window
     * 200 pixels down and dims what lies behind it by half.
     */
    public void applyLayout(int x, int y, int animStyle, float dim){
        if(animStyle != -1){
            //动画
            window.setWindowAnimations(animStyle);
        }
        //透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        WindowManager.LayoutParams wl = window.getAttributes();
        //根据x，y坐标设置窗口需要显示的位置
        if(x!=-1){
            //x小于0左移，大于0右移
            wl.x = x;
        }
        if(y!=-1){
            //y小于0上移，大于0下移
            wl.y = y;
        }
        //设置背景变暗程度 0.0f:不变暗，1.0f:全黑
        wl.dimAmount = dim;
        window.setAttributes(wl);
    }


    /**
     * 定时消失
     */
    public void dismissLater(long delayMillis){
        // The no-argument Handler belongs to the looper of the thread that built the dialog, so
        // the dismissal runs there after delayMillis.
        handler.postDelayed(new DismissRunnable(this), delayMillis);
    }


    /**
     * 填充TextView
     */
    public void setTextById(String textStr, int id){
        // An empty or null string is skipped; otherwise the id must name a TextView in the
        // dialog's content.
        if(!TextUtils.isEmpty(textStr)){
            TextView tv = (TextView) findViewById(id);
            tv.setText(textStr);
        }
    }



}
