/*
 * Fills a list-item container with at most two text badges taken from a game's comma-separated
 * mark string. The container's tag caches the mark string last rendered, so rebinding a recycled
 * view with the same marks leaves its children as they are and skips rebuilding them.
 */
package cn.selrilor.market.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;

public class GameMarkBinder {
	public static void bindMarks(Context context,
			ViewGroup default_game_listitem_mark_rl, GameInfo info) {
		// An empty or null mark clears both children and tag, so the next non-empty mark always
		// rebuilds.
		if (TextUtils.isEmpty(info.getMark())) {
			default_game_listitem_mark_rl.removeAllViews();
			default_game_listitem_mark_rl.setTag(null);
		} else if (default_game_listitem_mark_rl.getTag() == null
				|| !info.getMark().equals(
						default_game_listitem_mark_rl.getTag())) {
			default_game_listitem_mark_rl.removeAllViews();
			// 游戏标签
			String[] marks_tmp = info.getMark().split(",");
			int padding = (int) context.getResources().getDimension(
					R.dimen.px6_dip);
			// Only the first two split entries are looked at; an empty one, as in "a,,b", is
			// skipped without a third entry taking its place, so that input shows just "a".
			for (int i2 = 0, len = marks_tmp.length; i2 < len && i2 < 2; i2++) {
				if (!TextUtils.isEmpty(marks_tmp[i2])) {
					TextView tv = new TextView(context);
					tv.setText(marks_tmp[i2]);
					tv.setTextAppearance(context, R.style.text_small_white);
					tv.setBackgroundResource(R.drawable.bg_green_16a50c_r);
					tv.setPadding(padding, 0, padding, 0);
					tv.setSingleLine();
					default_game_listitem_mark_rl.addView(tv, createMarkParams(context));
				}
			}
			// The tag is stored only after the badges are added and holds the full mark string,
			// including any entries beyond the first two.
			default_game_listitem_mark_rl.setTag(info.getMark());
		}
	}

	private static LinearLayout.LayoutParams createMarkParams(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each badge gets its own params, with a right margin equal to its horizontal padding.
		int right = (int) context.getResources().getDimension(R.dimen.px6_dip);
		params.setMargins(0, 0, right, 0);
		return params;
	}
}
