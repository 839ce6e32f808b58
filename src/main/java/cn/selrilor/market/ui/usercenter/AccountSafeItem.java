/*
 * Holds the title, message, hint and click listener of one account safety row;
 * AccountSafeAdapter.bindView copies these into the row views and sets the listener as the whole
 * row's click handler.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

/**
 * 账户安全界面ListView item 实体类
 * 
 */
public class AccountSafeItem {

    private String title;
    private String message;
    /**
     * Bound into the row but hidden until AccountSafeAdapter.showItemHint reveals it.
     */
    private String hint;
    private View.OnClickListener listener;
    final AccountSafeActivity activity;

    public AccountSafeItem(AccountSafeActivity accountsafeactivity) {
        super();
        activity = accountsafeactivity;
    }

    public String getHint() {
        return hint;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public View.OnClickListener getListener() {
        return listener;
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
