/*
 * Click handler that expands or collapses the bottom panel of one download row. The activity's
 * selectedLayout tracks the open row, so expanding one row collapses the row that was open before.
 * The arrow icon is switched to match the new state, and a delayed handler message follows.
 */
package cn.selrilor.market.ui.apkdownload;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.selrilor.market.R;

/**
 * 列表条目展开收起切换回调
 */
class ItemToggleListener implements View.OnClickListener {

	private final RelativeLayout layout;
	private final boolean useHeader;
	final DownloadManageActivity activity;

	ItemToggleListener(DownloadManageActivity activity, RelativeLayout layout, boolean useHeader) {
		this.activity = activity;
		this.layout = layout;
		this.useHeader = useHeader;
	}

	@Override
	public void onClick(View v) {
		View bottomView = layout.findViewById(R.id.hucn_download_task_item_bottom_layout);

		if (bottomView.getVisibility() == View.GONE) {
			bottomView.setVisibility(View.VISIBLE);
			// Only one row stays expanded, because a different previously open row is collapsed
			// through the activity.
			if (activity.selectedLayout != null && activity.selectedLayout != layout) {
				activity.collapseDetails(activity.selectedLayout);
			}

			activity.selectedLayout = layout;
			View arrowTv = layout.findViewById(R.id.hucn_download_arrow_tv);
			arrowTv.setBackgroundResource(R.drawable.download_manager_item_close);
		} else {

			// The selection is cleared only when the collapsed row is the one recorded as open.
			if (activity.selectedLayout != null && activity.selectedLayout == layout) {
				activity.selectedLayout = null;
			}
			bottomView.setVisibility(View.GONE);
			View arrowTv = layout.findViewById(R.id.hucn_download_arrow_tv);
			arrowTv.setBackgroundResource(R.drawable.download_manager_item_open);
		}
		LinearLayout container = useHeader ? activity.downloadedLayout : activity.downloadingLayout;
		// Posts message 2 to the activity handler 5 ms later, the same message RemoveViewListener
		// posts after removing a row.
		activity.handler.sendEmptyMessageDelayed(2, 5);
	}

}
