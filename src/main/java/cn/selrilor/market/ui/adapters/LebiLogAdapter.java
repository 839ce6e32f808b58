/*
 * Lists LebiLog entries as a vertical timeline: each row shows a date, a sentence built from the
 * entry, a signed amount and a dot. Entries with op 0 are drawn as green gains and any other op as
 * red. getView reuses rows through a LebiLogViewHolder tag and reads entries from the base class's
 * items list. It then calls updateDivider, which trims the connecting line at the first and last
 * rows.
 */
package cn.selrilor.market.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selrilor.common.util.TimeFormatter;
import cn.selrilor.market.R;
import cn.selrilor.market.model.LebiLog;
import cn.selrilor.market.util.DrawableUtils;

public class LebiLogAdapter extends BaseListAdapter<LebiLog> {

	/**
	 * Built once in the constructor and shared by every row, so binding a row never allocates a
	 * drawable.
	 */
	private Drawable redCircle;
	private Drawable greenCircle;

	public LebiLogAdapter(Context context) {
		super(context);

		redCircle = DrawableUtils
				.createRoundedDrawable(this.context.getResources().getDimension(R.dimen.px10_dip), this.context
						.getResources().getColor(R.color.hucn_red));
		greenCircle = DrawableUtils
				.createRoundedDrawable(this.context.getResources().getDimension(R.dimen.px10_dip), this.context
						.getResources().getColor(R.color.green_26bb1b));
	}

	/**
	 * Example: label "Task", op 0 and gold 5 give "Task获得5乐币"; any op other than 0 uses "消耗" in
	 * place of "获得".
	 */
	private String describeLog(LebiLog log) {
		StringBuilder sb = new StringBuilder(log.getLabel());
		if (log.getOp() == 0) {
			sb.append("获得");
		} else {
			sb.append("消耗");
		}

		sb.append(log.getGold());
		sb.append("乐币");
		return sb.toString();
	}

	/**
	 * Places the timeline line: with a single row it is hidden, the first row starts it below the
	 * dot, the last row ends it above the dot, and middle rows let it span the whole row.
	 */
	private void updateDivider(int position, View dividerTop) {
		if (position == 0 && position == getCount() - 1) {
			dividerTop.setVisibility(View.GONE);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dividerTop
					.getLayoutParams();
			if (position == 0) {
				if (params == null) {
					params = new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT);
				}
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.BELOW, R.id.v_circle);
				// Recycled rows keep their old params, so each branch sets the opposite vertical
				// rule to 0 to drop whatever an earlier position added.
				params.addRule(RelativeLayout.ABOVE, 0);
				dividerTop.setLayoutParams(params);
			} else if (position == getCount() - 1) {
				if (params == null) {
					params = new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT);
				}
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ABOVE, R.id.v_circle);
				params.addRule(RelativeLayout.BELOW, 0);
				dividerTop.setLayoutParams(params);
			} else {
				if (params == null) {
					params = new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT);
				}
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.BELOW, 0);
				params.addRule(RelativeLayout.ABOVE, 0);
				dividerTop.setLayoutParams(params);
			}
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LebiLogViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lebi_log_list_item, null, false);
			holder = new LebiLogViewHolder(this);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			holder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
			holder.lineView = convertView.findViewById(R.id.icl_line);
			holder.circleView = convertView.findViewById(R.id.v_circle);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.tv_description);
			convertView.setTag(holder);
		} else {
			holder = (LebiLogViewHolder) convertView.getTag();
		}

		LebiLog log = items.get(position);
		holder.dateText.setText(TimeFormatter.formatTime(log.getOptime(), "MM月dd日"));
		holder.descriptionText.setText(describeLog(log));

		// op 0 is a gain, shown green with "+"; every other op is shown red with "-", matching the
		// wording from describeLog.
		if (log.getOp() == 0) {
			holder.scoreText.setTextColor(context.getResources().getColor(R.color.green_26bb1b));
			holder.scoreText.setText("+" + log.getGold() + "乐币");
			holder.circleView.setBackgroundDrawable(greenCircle);
		} else {
			holder.scoreText.setTextColor(context.getResources().getColor(R.color.hucn_red));
			holder.circleView.setBackgroundDrawable(redCircle);
			holder.scoreText.setText("-" + log.getGold() + "乐币");
		}

		updateDivider(position, holder.lineView);

		return convertView;
	}

}
