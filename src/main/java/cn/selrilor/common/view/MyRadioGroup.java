/*
 * Radio group that keeps one checked id among radio buttons placed directly in it or nested inside
 * child layouts. When a checked button is added, the one checked before is unchecked and the new
 * id is recorded through setCheckedId, which notifies the caller's listener. ignoreChange is
 * raised around programmatic setChecked calls; a helper check listener and a pass-through
 * hierarchy listener each receive this group. Layout params are limited to CustomLayoutParams.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class MyRadioGroup extends LinearLayout {

	/**
	 * View.NO_ID is -1, the value compared against in onFinishInflate and addView.
	 */
	int checkedId = View.NO_ID;
	boolean ignoreChange = false;

	private PassThroughHierarchyChangeListener hierarchyListener;

	private OnCheckedChangedListener checkedChangeListener;

	CompoundButton.OnCheckedChangeListener checkChangeListener;

	public MyRadioGroup(Context context) {
		super(context);
		// Only this constructor forces vertical; the attribute constructor keeps whatever
		// orientation the XML or LinearLayout's default gives.
		setOrientation(VERTICAL);
		initListeners();
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	private void initListeners() {
		checkChangeListener = new RadioCheckedChangeListener(this);
		hierarchyListener = new PassThroughHierarchyChangeListener(this);
		// Calls super because this class overrides setOnHierarchyChangeListener to store the
		// caller's listener inside the pass-through listener instead.
		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	final void setChildChecked(int checkedId, boolean checked) {
		// Searches this group's whole subtree; ids that are absent or not radio buttons are
		// ignored.
		View find = findViewById(checkedId);
		if (find != null && find instanceof RadioButton) {
			RadioButton rBtn = (RadioButton) find;
			rBtn.setChecked(checked);
		}
	}

	final void setCheckedId(int cid) {
		// Records the id and notifies even when it equals the current one.
		checkedId = cid;
		if (checkedChangeListener != null) {
			checkedChangeListener.onCheckedChanged(this, checkedId);
		}
	}

	public RadioButton findRadioButton(ViewGroup root) {

		RadioButton radio = null;
		int children = root.getChildCount();
		// Scans every child and keeps the last match, so with several radio buttons the one latest
		// in child order wins; returns null when there are none.
		for (int i = 0; i < children; i++) {
			if (root.getChildAt(i) instanceof RadioButton) {
				radio = (RadioButton) root.getChildAt(i);
			} else if (root.getChildAt(i) instanceof ViewGroup) {
				RadioButton nested = findRadioButton((ViewGroup) root.getChildAt(i));
				if (nested != null) {
					radio = nested;
				}
			}
		}
		return radio;
	}

	public CustomLayoutParams createLayoutParams(AttributeSet attrs) {
		return new CustomLayoutParams(getContext(), attrs);
	}

	public void check(int id) {
		// Ignores NO_ID and the id already checked; this method only checks the button and does
		// not assign checkedId itself.
		if (id != View.NO_ID && id != checkedId) {
			setChildChecked(id, true);
		}
	}

	/**
	 * 检查布局参数
	 */
	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		// Only CustomLayoutParams pass; other params are regenerated by the framework before a
		// child is added.
		return p instanceof CustomLayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new CustomLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A checked child recorded while inflating is set checked again with ignoreChange raised,
		// then its id is reported.
		if (checkedId != -1) {
			ignoreChange = true;
			setChildChecked(checkedId, true);
			ignoreChange = false;
			setCheckedId(checkedId);
		}
	}
	
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		if (child instanceof RadioButton) {
			RadioButton button = (RadioButton) child;
			// Example: checkedId 3 and a checked button with id 7 added: button 3 is unchecked,
			// checkedId becomes 7 and the listener is told 7.
			if (button.isChecked()) {
				ignoreChange = true;
				if (checkedId != -1) {
					setChildChecked(checkedId, false);
				}
				ignoreChange = false;
				setCheckedId(button.getId());
			}
		}else if (child instanceof ViewGroup){
 			// For a nested layout only the radio button returned by findRadioButton is considered.
 			RadioButton button = findRadioButton((ViewGroup)child);
			if (button != null && button.isChecked()) {
				ignoreChange = true;
				if (checkedId != -1) {
					setChildChecked(checkedId, false);
				}
				ignoreChange = false;
				setCheckedId(button.getId());
			}
		}
		 

		// The selection bookkeeping happens before the child joins the tree, so setChildChecked
		// cannot reach the new child here.
		super.addView(child, index, params);
	}
	
	/**
	 * 选中改变监听接口
	 * @param listener
	 */
	public void setOnCheckedChangeListener(OnCheckedChangedListener listener) {
		this.checkedChangeListener = listener;
	}

	/**
	 * 隐藏原清单添加监听方法
	 */
	@Override
	public void setOnHierarchyChangeListener(android.view.ViewGroup.OnHierarchyChangeListener listener) {
		// The pass-through listener stays the one registered with the framework; it holds the
		// caller's listener.
		hierarchyListener.listener = listener;
	}
}
