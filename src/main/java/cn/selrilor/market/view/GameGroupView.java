/*
 * Shows one group of games inside a vertical container supplied by the caller. A coloured type tag
 * is added first, then setGroup or setGames fills the container with item views that
 * GameItemViewFactory builds from GameListAdapter. The factory adds each view it creates to
 * itemViews and reads clickListener, both package-visible fields, so setClickListener must be
 * called before setGames for the new items to be clickable. refreshDownloadStates later walks
 * itemViews to re-sync the download buttons.
 */
package cn.selrilor.market.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.model.DownloadTag;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.model.GroupedGame;
import cn.selrilor.market.ui.adapters.GameListAdapter;
import cn.selrilor.market.ui.adapters.GameViewHolder;
import cn.selrilor.market.util.GridFiller;

import java.util.ArrayList;
import java.util.List;

public class GameGroupView {

	private Context context;

	private LinearLayout container;

	private TextView typeTag;

	GameListAdapter adapter;

	OnGameClickListener clickListener;

	/**
	 * Every view the factory creates is appended here, and nothing in this class removes entries.
	 */
	List<View> itemViews = new ArrayList<View>();

	public GameGroupView(Context context, LinearLayout container) {

		this.context = context;
		this.container = container;
		init();
	}

	private void init() {

		adapter = new GameListAdapter(context);

		addTypeTag();
	}

	private void addTypeTag() {

		typeTag = new TextView(context);

		int paddingLeft = (int) context.getResources().getDimension(
				R.dimen.px30_dip);

		typeTag.setTextAppearance(context, R.style.text_small_white);

		int paddingRight = (int) context.getResources().getDimension(
				R.dimen.px24_dip);

		int paddingLow = (int) context.getResources().getDimension(
				R.dimen.px10_dip);

		typeTag.setPadding(paddingLeft, paddingLow, paddingRight, paddingLow);

		GradientDrawable shape = new GradientDrawable();
		shape.setColor(context.getResources().getColor(R.color.orange_ff7741));

		// The radius is half the tag's full height (font height plus top and bottom padding), so
		// the rounded end is a half circle. For example, font height 30 and padding 10 give (30 +
		// 20) / 2 = 25.
		int radius = (int) (typeTag.getPaint().getFontMetrics().bottom - typeTag
				.getPaint().getFontMetrics().top);

		radius += paddingLow * 2;

		radius /= 2;

		// Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
		// the right-hand corners are rounded.
		shape.setCornerRadii(new float[] { 0, 0, radius, radius, radius,
				radius, 0, 0 });

		typeTag.setBackgroundDrawable(shape);

		int margin = (int) context.getResources().getDimension(
				R.dimen.px20_dip);
		LinearLayout.LayoutParams tagLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tagLp.setMargins(0, margin, 0, 0);

		container.addView(typeTag, tagLp);
	}

	public void refreshDownloadStates() {

		// 刷新每个条目下载按钮的状态
		if (itemViews.size() > 0) {
			for (int i = 0, len = itemViews.size(); i < len; i++) {
				View convertView = itemViews.get(i);
				// The tag check skips views that were not built with a GameViewHolder. The
				// button's tag must hold a DownloadTag or the cast fails.
				if (convertView != null && convertView.getTag() instanceof GameViewHolder) {
					GameViewHolder holder = (GameViewHolder) convertView
							.getTag();
					adapter.getListener().updateButtonState(holder.downloadButton,
							((DownloadTag) holder.downloadButton.getTag()).getInfo());
					adapter.getListener().bindDownload(holder.downloadButton,
							((DownloadTag) holder.downloadButton.getTag()).getInfo());
				}
			}
		}
	}

	public void setGroup(GroupedGame group) {

		if (group != null) {
			typeTag.setText(group.getType());
			setGames(group.getList());

		}
	}

	public final void setClickListener(OnGameClickListener l) {

		clickListener = l;
	}

	public void setGames(List<GameInfo> list) {

		if (adapter != null) {

			adapter.setItems(list);

			GridFiller.fillGrid(context, list, container, 1,
					R.drawable.bg_list_divider, 1,
					new GameItemViewFactory(this));
		}
	}

	public void refresh() {

		if (adapter != null) {

			adapter.refresh();
		}
	}
}
