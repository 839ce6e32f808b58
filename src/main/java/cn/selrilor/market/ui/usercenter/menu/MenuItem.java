/*
 * Description of one menu row that MenuAdapter reads; it has no setters. Every shorter constructor
 * delegates to the eight-argument one and fills defaults for what it does not take: no hint or
 * message, highlight false, arrow shown. Only the three-argument form defaults viewId to -1.
 */
package cn.selrilor.market.ui.usercenter.menu;

import android.view.View.OnClickListener;

public class MenuItem {
    /**
     * These initial values are always overwritten, because every constructor ends in the
     * eight-argument one.
     */
    private int iconRes = -1;
    private int viewId;
    private String title;
    private String hint;
    private boolean showArrow = true;
    private String message;
    private boolean highlight;
    private OnClickListener listener;

    public MenuItem(int iconRes, String title, int viewId, OnClickListener listener) {
        this(iconRes, title, null, null, false, true, viewId, listener);
    }

    /**
     * Convenience form with viewId -1, so the inflated view keeps its layout id.
     */
    public MenuItem(int iconRes, String title, OnClickListener listener) {
        this(iconRes, title, null, null, false, true, -1, listener);
    }

    public MenuItem(int iconRes, String title, String hint, int viewId, OnClickListener listener) {
        this(iconRes, title, hint, null, false, true, viewId, listener);
    }

    /* show item with message of gray color */
    public MenuItem(int iconRes, String title, String hint, String message, int viewId, OnClickListener listener) {
        this(iconRes, title, hint, message, false, true, viewId, listener);
    }

    /**
     * Stores every argument as given, with no checks; in MenuAdapter, iconRes -1 means no icon and
     * viewId -1 means no id override.
     */
    public MenuItem(int iconRes, String title, String hint, String message, boolean highlight, boolean showArrow, int viewId, OnClickListener listener) {
        this.iconRes = iconRes;
        this.title = title;
        this.hint = hint;
        this.message = message;
        this.highlight = highlight;
        this.showArrow = showArrow;
        this.viewId = viewId;
        this.listener = listener;
    }

    /**
     * Builds a message row with optional red highlight and no hint.
     */
    public MenuItem(int iconRes, String title, String message, boolean highlight, int viewId, OnClickListener listener) {
        this(iconRes, title, null, message, highlight, true, viewId, listener);
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public String getMessage() {
        return message;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public final int getViewId() {
        return viewId;
    }
}
