/*
 * Shows a grid of games, each with a check mark, and keeps the set of checked games. getView binds
 * a new or recycled cell through a GameGridHolder stored as the view's tag, and adds a game to the
 * selection when its cell is first inflated. onClick is attached to every cell; it toggles the
 * cell's game in the shared set and redraws only that cell's check icon.
 */
package cn.selrilor.market.ui.adapters;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.CouponIconHelper;
import cn.selrilor.market.model.GameInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class GameSelectAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater inflater;
	private ArrayList<GameInfo> games;
	/**
	 * Membership follows GameInfo's equals and hashCode. setGames does not clear it, so checks
	 * carry over to equal games in a new list.
	 */
	private HashSet<GameInfo> selected;
	private Context context;
	private View headerView;

	public GameSelectAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selected = new HashSet<GameInfo>();
		games = new ArrayList<GameInfo>();
	}

	/**
	 * lookup the views for later populating.
	 */
	private GameGridHolder createHolder(View view) {
		GameGridHolder holder = new GameGridHolder(this);
		holder.iconView = (ImageView) view.findViewById(R.id.iv_game_icon);
		holder.checkView = (ImageView) view.findViewById(R.id.iv_check);
		holder.markView = (ImageView) view.findViewById(R.id.iv_mark);
		holder.nameView = (TextView) view.findViewById(R.id.tv_name);
		holder.sizeView = (TextView) view.findViewById(R.id.tv_game_size);
		return holder;
	}

	/**
	 * Returns the live set, not a copy, so changes a caller makes show up as check marks on the
	 * next bind.
	 */
	public HashSet<GameInfo> getSelectedGames() {
		return selected;
	}

	public void setGames(ArrayList<GameInfo> games) {
		this.games = games;
	}

	@Override
	public int getCount() {
		return games == null ? 0 : games.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameInfo info = games.get(position);
		boolean isNew = false;
		GameGridHolder holder;
		if (convertView == null) {
			isNew = true;
			convertView = inflater.inflate(R.layout.main_recommend_grid_item, null, false);
			holder = createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GameGridHolder) convertView.getTag();
		}

		// 缓存info信息
		holder.info = info;

		/** 获取listview的headView */
		if (position == 0 && headerView == null) {
			// The first view bound for position 0 since the last reset is remembered and left out
			// of the automatic preselection below.
			headerView = convertView;
		}
		// Only freshly inflated cells add their game to the selection, so a recycled cell
		// scrolling back in never re-checks a game the user unchecked.
		if (isNew && headerView != convertView) {
			selected.add(holder.info);
		}
		holder.checkView.setImageResource(selected.contains(info) ? R.drawable.select_checked
				: R.drawable.select_no_check);

		holder.nameView.setText(info.getGamename());
		ImageLoader.getInstance().displayImage(info.getIcon(), holder.iconView);
		convertView.setOnClickListener(this);
		CouponIconHelper.setCouponIcon(holder.markView, info.getCoupons());

		holder.sizeView.setText(Formatter.formatShortFileSize(context, info.getSize()));// 设置游戏大小
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Clearing the captured view after a data change lets the next position-0 bind be captured
		// again.
		headerView = null;
	}

	@Override
	public void onClick(View v) {
		// The tag set in getView supplies both the game to toggle and the check icon to update,
		// without rebinding the grid.
		GameGridHolder cachedInfo = (GameGridHolder) v.getTag();
		if (selected.contains(cachedInfo.info)) {
			selected.remove(cachedInfo.info);
			cachedInfo.checkView.setImageResource(R.drawable.select_no_check);
		} else {
			selected.add(cachedInfo.info);
			cachedInfo.checkView.setImageResource(R.drawable.select_checked);
		}
	}
}
