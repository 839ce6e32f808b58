/*
 * Shows a list from a ListAdapter in a PopupWindow that hangs below an anchor view when this image
 * button is clicked. setUp must run first: it stores the anchor and adapter, builds the ListView
 * with the item-click callback, and hides the button when there are no items. The first click
 * hides the soft keyboard and builds the popup, which is then reused for each later showing; the
 * button's background is swapped while the popup is showing.
 */
package cn.selrilor.common.dropview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.selrilor.common.view.dropview.OnDropItemSelectedListener;
import cn.selrilor.market.R;

/**下拉列表控件*/
public class DropView extends ImageButton implements View.OnClickListener {
	/**
	 * Set only by setUp; its width fixes the popup width, and the popup drops below it.
	 */
	private View anchorView;// 根据这个view来调整pop的位置
	private PopupWindow popupWindow;
	ListAdapter adapter;
	private Context context;
	private ListView listView;

	public DropView(Context context) {
		super(context);
		this.initView(context);
	}

	public DropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	/**
	 * Does nothing when the input method reports that it is not active; the window token comes
	 * from the activity's decor view.
	 */
	private void hideKeyboard(Activity activity){
		InputMethodManager imm =(InputMethodManager)activity.getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(activity.getWindow().peekDecorView()
					.getWindowToken(), 0);
		}	
	}
	/**初始化基本设置*/
	private void initView(Context context) {
		this.context = context;
		setBackgroundResource(R.drawable.download_manager_item_open);
	}

	/**创建pop并绑定监听*/
	private void showPopup() {
		// 设置dropview高度
		int count = adapter == null ? 0 : adapter.getCount();
		// Up to three rows the popup wraps its content; with four or more it is capped at 300
		// pixels, so 2 items wrap while 10 items scroll inside 300.
		int popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (adapter != null && count > 3)
			popHeight = 300;
		// The true argument makes the popup focusable. The size is fixed once here, so a later
		// setAdapter call does not resize a popup that already exists.
		popupWindow = new PopupWindow(listView, anchorView.getWidth(),
				popHeight, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_box));
		popupWindow.setOnDismissListener(new DropDismissListener(this));
		popupWindow.setAnimationStyle(R.style.HUCNAnimationFade);
	}

	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**设置基本信息，监听等
	 * @param anchorView 根据它来调整pop view出来的位置
	 * @param listAdapter 通过这个来动态填充listview
	 * @param cb 基本单元点击回调 */
	public void setUp(View anchorView, ListAdapter listAdapter,
			OnDropItemSelectedListener cb) {
		this.anchorView = anchorView;
		adapter = listAdapter;

		// A new ListView is built on each call, but a popup that already exists keeps showing the
		// list it was built with.
		listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(1);
		listView.setDivider(new ColorDrawable(Color.GRAY));
		listView.setBackgroundColor(0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(new DropItemClickListener(this, cb));

		if (adapter == null || adapter.getCount() == 0) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
		setOnClickListener(this);
	}

	/**显示下拉列表*/
	public void showDropDown() {
		if (popupWindow == null) {
			showPopup();
		}
		popupWindow.showAsDropDown(anchorView);
		this.setBackgroundResource(R.drawable.download_manager_item_close);
	}

	public ListAdapter getAdapter() {
		return this.adapter;
	}

	/**
	 * The context given to the constructor is cast to Activity to hide the keyboard, so it has to
	 * be one.
	 */
	@Override
	public void onClick(View v) {
		// 隐藏键盘并显示下拉列表
		hideKeyboard((Activity)context);
		showDropDown();
	}
	/**
	 * Needs setUp to have run, because listView is created there; it does not change the button's
	 * visibility for an empty adapter.
	 */
	public void setAdapter(ListAdapter adapter){
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}
}
