/*
 * Binds AccountSafeItem rows into views for the account safety screen and lets the activity reveal
 * a row's hint and right arrow afterwards. bindView copies each item's title, message, hint and
 * click listener into the row and starts with the hint hidden. showItemHint and setArrowVisible
 * then change single rows by position, and AccountSafeSecretClickListener reads that hint's
 * visibility back as state.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.ui.usercenter.menu.BaseListAdapter;

/**
 * 账户安全界面ListView Adapter
 * 
 */
public class AccountSafeAdapter extends BaseListAdapter<AccountSafeItem> {

    final AccountSafeActivity activity;

    public AccountSafeAdapter(AccountSafeActivity accountsafeactivity, Context context, LinearLayout container,
            int resourceId) {
        super(context, container, resourceId);
        activity = accountsafeactivity;
    }

    @Override
    protected View bindView(AccountSafeItem item, View view) {
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        TextView message = (TextView) view.findViewById(R.id.tv_message);
        TextView hint = (TextView) view.findViewById(R.id.tv_hint);
        name.setText(item.getTitle());
        message.setText(item.getMessage());
        hint.setText(item.getHint());
        // Every bind resets the hint to GONE, so a hint shown earlier by showItemHint must be
        // shown again after the row is rebound.
        hint.setVisibility(View.GONE);
        view.setOnClickListener(item.getListener());
        return view;
    }

    /**
     * 在条目下方显示提示信息
     * 
     * @param position
     *            条目下标
     * @param isArrowShow
     *            条目是否显示右箭头
     */
    public void showItemHint(int position, boolean isArrowShow) {
        getItemView(position).findViewById(R.id.tv_hint).setVisibility(View.VISIBLE);
        setArrowVisible(position, isArrowShow);
    }

    /**
     * 是否显示条目的右箭头
     */
    public void setArrowVisible(int position, boolean isShow) {
        if (isShow) {
            getItemView(position).findViewById(R.id.iv_arrows_right).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so the row's layout does not
            // shift.
            getItemView(position).findViewById(R.id.iv_arrows_right).setVisibility(View.INVISIBLE);
        }
    }
}
