/*
 * Binds ManageItem entries into item views for the app-management screen, filling each view's
 * icon, name and click action from the item.
 */
package cn.selrilor.market.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.ui.usercenter.menu.BaseListAdapter;

/**
 * 应用管理适配器
 */
class ManageAdapter extends BaseListAdapter<ManageItem> {

	/**
	 * Kept from construction; bindView does not read it.
	 */
	final ManageFragment fragment;

	public ManageAdapter(ManageFragment manageFragment, Context context, LinearLayout layout, int resId) {
	
		super(context,layout,resId);
		fragment = manageFragment;
	}

	@Override
	protected View bindView(ManageItem item, View view) {
		// Both ids must exist in the layout passed as resId, or the lookup returns null and
		// setting the image fails.
		ImageView imageView = (ImageView)view.findViewById(R.id.iv_icon);
		TextView textView = (TextView)view.findViewById(R.id.tv_name);
		imageView.setImageResource(item.getIconRes());
		textView.setText(item.getTextRes());
		
		// This replaces any listener the view already had, so the view runs the action of the item
		// it is bound to now.
		view.setOnClickListener(item.getClickListener());
		return view;
	}
}
