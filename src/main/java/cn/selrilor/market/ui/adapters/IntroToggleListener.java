/*
 * Reacts to taps on the expandable intro text of an upgrade row. The arrow view is read from the
 * text view's tag, which UpgradeAdapter sets. When the text is open, any other row still recorded
 * as expanded is collapsed and this row becomes the adapter's expandedHolder. The arrow picture is
 * switched to match the open or closed state.
 */
package cn.selrilor.market.ui.adapters;

import android.view.View;

import cn.selrilor.common.view.LineShrinkTextView;
import cn.selrilor.common.view.OnViewClickListener;
import cn.selrilor.market.R;

class IntroToggleListener implements OnViewClickListener {
    final UpgradeAdapter adapter;
    private final UpgradeViewHolder holder;

    IntroToggleListener(UpgradeAdapter adapter, UpgradeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.stv_intro_content:
            final LineShrinkTextView textView = (LineShrinkTextView) view;
            View arrowTv = (View) textView.getTag();
            if (textView.isOpened()) {
                if (adapter.expandedHolder != null && adapter.expandedHolder != holder) {
                    // 保证同时只有一个项部分展开，折叠上个展开项
                    adapter.expandedHolder.introView.collapseText();
                }
                adapter.expandedHolder = holder;
                arrowTv.setBackgroundResource(R.drawable.download_manager_item_open);
            } else {
                arrowTv.setBackgroundResource(R.drawable.download_manager_item_close);
            }
            break;
        default:
            break;
        }
    }
}
