/*
 * Builds menu rows from MenuItem values for BaseListAdapter, showing an optional icon, hint,
 * message and arrow, and attaching each item's id and click listener.
 */
package cn.selrilor.market.ui.usercenter.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selrilor.market.R;

public class MenuAdapter extends BaseListAdapter<MenuItem> {
    /**
     * Cached pixel size of boundary_margin; 0 means it has not been read yet.
     */
    private int boundaryMargin = 0;

    public MenuAdapter(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_menu_layout);
    }

    @Override
    protected View bindView(MenuItem item, View view) {
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
        LinearLayout main = (LinearLayout) view.findViewById(R.id.ll_main);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        TextView hintView = (TextView) view.findViewById(R.id.tv_hint);
        TextView messageView = (TextView) view.findViewById(R.id.tv_message);
        View arrowView = view.findViewById(R.id.iv_arrows_right);

        // An iconRes of -1 means no icon: ll_main gets new RelativeLayout params that place it
        // left of tv_message, centered vertically, with a left margin, replacing the params from
        // the layout.
        if (item.getIconRes() == -1) {
            if (boundaryMargin == 0) {
                boundaryMargin = context.getResources().getDimensionPixelSize(R.dimen.boundary_margin);
            }
            RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llParams.addRule(RelativeLayout.LEFT_OF, R.id.tv_message);
            llParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            llParams.setMargins(boundaryMargin, 0, 0, 0);
            main.setLayoutParams(llParams);

        } else {
            iconView.setImageResource(item.getIconRes());
        }
        nameView.setText(item.getTitle());

        // Hint and message are only ever made visible here; empty values keep whatever visibility
        // the layout gives.
        if (!TextUtils.isEmpty(item.getHint())) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(item.getHint());
        }

        if (!TextUtils.isEmpty(item.getMessage())) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(item.getMessage());
            // Highlighted messages get a red background and white text; other messages get only a
            // gray text style.
            if (item.isHighlight()) {
                messageView.setBackgroundResource(R.drawable.bg_red);
                messageView.setTextAppearance(context, R.style.text_white_px24);
            } else {
                messageView.setTextAppearance(context, R.style.text_small_gray_a9a9a9);
            }
        }

        // The arrow is hidden only when showArrow is false.
        if (!item.isShowArrow()) {
            arrowView.setVisibility(View.GONE);
        }

        // A viewId of -1 keeps the id from the layout.
        if (item.getViewId() != -1) {
            view.setId(item.getViewId());
        }
        // The listener is set even when it is null.
        view.setOnClickListener(item.getListener());

        return view;
    }
}
