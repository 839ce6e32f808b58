/*
 * Fills rows of a caller-given layout with each TitleMessageItem's title, message and click
 * listener; the layout must contain tv_name and tv_message views.
 */
package cn.selrilor.market.ui.usercenter.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.market.R;

public class TitleMessageAdapter extends BaseListAdapter<TitleMessageItem> {

    public TitleMessageAdapter(Context context, LinearLayout parent, int itemLayoutRes) {
        super(context, parent, itemLayoutRes);
    }

    @Override
    protected View bindView(TitleMessageItem item, View view) {
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        TextView messageView = (TextView) view.findViewById(R.id.tv_message);

        nameView.setText(item.getTitle());
        messageView.setText(item.getMessage());
        // Null fields are passed to the views as they are, without defaults.
        view.setOnClickListener(item.getListener());

        return view;
    }
}
