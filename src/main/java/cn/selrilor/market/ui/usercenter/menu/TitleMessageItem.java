/*
 * Mutable holder for one title-and-message row and its click listener, filled through setters and
 * read by TitleMessageAdapter; each field stays null until it is set.
 */
package cn.selrilor.market.ui.usercenter.menu;

import android.view.View.OnClickListener;

public class TitleMessageItem {
    private String title;
    private String message;
    private OnClickListener listener;

    public OnClickListener getListener() {
        return listener;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
