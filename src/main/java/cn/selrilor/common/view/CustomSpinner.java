/*
 * Drop-down picker built in code: a white button showing the current text with a down arrow, plus
 * a list shown in a popup window below this view. The list is created first, then the button,
 * which is then added to the layout. The popup is built lazily on the first click so it can take
 * this view's measured width; opening it swaps the arrow to point up. The package-visible items
 * list must be set before a click, and when it is empty a toast appears instead of the popup. Item
 * clicks and dismissal go to helper listener objects that receive this view.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.List;

import cn.selrilor.common.util.ToastUtils;

public class CustomSpinner extends RelativeLayout implements View.OnClickListener {
	/**
	 * Must be non-null before the button is clicked, since onClick reads its size.
	 */
	List<String> items;
	Button button;
	protected PopupWindow popupWindow;
	protected ListView listView;
	private int btnTextColor;
	private int btnTextSize;

	private Drawable itemSelector;
	private float itemTextSize = 15f;
	private int itemTextColor = Color.GRAY;
	private Drawable delDrawable;
	private Context context;

	public CustomSpinner(Context context) {
		this(context, null);
	}

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	/**
	 * dp to px
	 * 
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 15 dp at density 1.5 is 22.5,
		// plus 0.5 gives 23.
		return (int) (dp * context.getResources().getDisplayMetrics().density + .5f);
	}


	/**
	 * 创建三角drawable
	 */
	Drawable createArrowDrawable(boolean up) {
		// The arrow is 15 by 10 dp; at density 2 that is 30 by 20 px.
		int width = dp2px(15);
		int height = dp2px(10);
		Path path;
		// Up arrow: base along the bottom edge, tip at top centre; down arrow: base along the top
		// edge, tip at bottom centre.
		if (up) {
			path = new Path();
			path.moveTo(0, height);
			path.lineTo(width / 2, 0);
			path.lineTo(width, height);
			path.lineTo(0, height);
		} else {
			path = new Path();
			path.moveTo(0, 0);
			path.lineTo(width, 0);
			path.lineTo(width / 2, height);
			path.lineTo(0, 0);
		}
		// The path is drawn in the same width and height as the shape's standard size, so it maps
		// one to one into the bounds set below.
		PathShape ps = new PathShape(path, width, height);
		final ShapeDrawable sd = new ShapeDrawable(ps);
		sd.getPaint().setColor(Color.GRAY);
		// Bounds are needed because setCompoundDrawables uses a drawable's existing bounds rather
		// than its intrinsic size.
		sd.setBounds(0, 0, width, height);
		Canvas canvas = new Canvas();
		sd.draw(canvas);
		return sd;
	}

	/**
	 * 创建界面
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		// The list must exist before ensurePopup sets it as content, and the button before it is
		// added to the layout.
		createListView();
		createButton();
		addButtonToLayout();
	}

	private void addButtonToLayout() {
		this.setBackgroundColor(Color.WHITE);
		// Button spans the full width and wraps its height.
		android.widget.RelativeLayout.LayoutParams layoutParams = new LayoutParams(-1, -2);
		this.addView(button, layoutParams);
	}

	/**
	 * 创建按钮
	 */
	private void createButton() {
		button = new Button(context);
		button.setBackgroundColor(Color.WHITE);
		button.setTextColor(Color.GRAY);
		button.setCompoundDrawables(null, null, createArrowDrawable(false), null);
		button.setOnClickListener(this);
	}

	/**
	 * 创建列表
	 */
	private void createListView() {
		listView = new ListView(context);
		listView.setScrollbarFadingEnabled(false);
		ColorDrawable bgColorDrawable = new ColorDrawable(Color.parseColor("#ffffff"));
		listView.setBackgroundDrawable(bgColorDrawable);
		// 分割线
		ColorDrawable dividerColorDrawable = new ColorDrawable(Color.GRAY);
		listView.setDivider(dividerColorDrawable);
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(new SpinnerItemClickListener(this));
	}

	protected void ensurePopup() {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			// Width is read only once, at the first click; later size changes of this view do not
			// resize the popup.
			popupWindow.setWidth(getWidth());
			// A non-null background together with focusable and outside-touchable lets outside
			// touches and the back key dismiss the popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(listView);
			popupWindow.setOnDismissListener(new SpinnerDismissListener(this));
		}
	}

	public int getBtnTextColor() {
		return btnTextColor;
	}

	public int getBtnTextSize() {
		return btnTextSize;
	}

	public Drawable getDelDrawable() {
		return delDrawable;
	}

	public Drawable getItemSelector() {
		return itemSelector;
	}

	public int getItemTextColor() {
		return itemTextColor;
	}

	public float getItemTextSize() {
		return itemTextSize;
	}

	public String getText() {
		// Returns the button label with surrounding whitespace trimmed.
		return button.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		ensurePopup();
		if (items.size() > 0) {
			// A click while the popup is already showing does nothing.
			if (!popupWindow.isShowing()) {
				popupWindow.showAsDropDown(this);
				button.setCompoundDrawables(null, null, createArrowDrawable(true), null);
			}
		} else {
			// The message says there are no options left.
			ToastUtils.showToast(context, "没有选项了");
		}
	}

	public void setBtnTextColor(int btnTextColor) {
		this.btnTextColor = btnTextColor;
		button.setTextColor(btnTextColor);
	}

	public void setBtnTextSize(int btnTextSize) {
		this.btnTextSize = btnTextSize;
		// The size is applied in raw pixels, not scaled units.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
	}

	public void setDelDrawable(Drawable delDrawable) {
		this.delDrawable = delDrawable;
	}

	public void setItemSelector(Drawable itemSelector) {
		this.itemSelector = itemSelector;
	}

	public void setItemTextColor(int itemTextColor) {
		this.itemTextColor = itemTextColor;
	}

	public void setItemTextSize(int itemTextSize) {
		// Only stored; the int is widened into the float field.
		this.itemTextSize = itemTextSize;
	}

	public void setText(String text) {
		button.setText(text);
	}
}
