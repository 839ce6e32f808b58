package cn.selrilor.market.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.ui.adapters.BaseListAdapter;

/**
 * Builds one centered TextView per share entry, with the entry's icon drawn above its text. New
 * cells are styled once, and recycled cells are found again through their tag.
 */
class ShareItemAdapter extends BaseListAdapter<ShareItem> {

	public ShareItemAdapter(ShareActivity shareActivity, Context context) {
		super(context);
		activity = shareActivity;
	}

	final ShareActivity activity;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		TextView textView;
		// Styling happens only when a cell is new; a recycled cell keeps the styling it already
		// has.
		if (convertView == null) {
			textView = new TextView(context);
			textView.setTextColor(textView.getResources().getColor(R.color.gray_7d7d7d));
			// getDimension already returns pixels, so the size is set in PX units to avoid scaling
			// it twice.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimension(R.dimen.text_medium));
			textView.setGravity(Gravity.CENTER);
			int padding = (int) textView.getResources().getDimension(R.dimen.model_space);
			textView.setPadding(padding, padding, padding, padding);
			textView.setCompoundDrawablePadding((int) textView.getResources().getDimension(R.dimen.px8_dip));
			// The view tags itself, so the recycled branch gets the TextView back from getTag.
			textView.setTag(textView);
			view = textView;
		} else {
			view = convertView;
			textView = (TextView) view.getTag();
		}
		ShareItem item = items.get(position);
		if (item != null) {
			// The default -1, or 0, means no icon, so no drawable is loaded.
			if (item.iconRes > 0) {
				Drawable drawable = textView.getResources().getDrawable(item.iconRes);
				textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			}
			if (!TextUtils.isEmpty(item.text)) {
				textView.setText(item.text);
			}
		}
		return view;
	}
}
