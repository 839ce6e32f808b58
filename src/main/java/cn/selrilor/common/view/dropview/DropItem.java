/*
 * Supplies a list of strings to an AdapterView as simple_list_item_1 rows; setSelected swaps the
 * whole list and notifies observers so the rows are rebuilt.
 */
package cn.selrilor.common.view.dropview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉列表的数据：一列文字
 */
public class DropItem extends BaseAdapter {

	private final Context context;

	private List<String> items;

	public DropItem(Context context, List<String> items) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.items = items == null ? new ArrayList<String>() : items;
	}

	/**
	 * 替换列表中的文字
	 */
	public void setSelected(List<String> items) {
		this.items = items == null ? new ArrayList<String>() : items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates a row only when no recycled view is offered; a recycled row keeps its
			// layout and only its text is replaced.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position));
		return convertView;
	}
}
