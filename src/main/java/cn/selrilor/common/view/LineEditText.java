/*
 * Compound input row inflated from a layout: an optional left icon, the input field, a right slot
 * that shows either an icon or a text label, and a line view. Most setters forward straight to the
 * inner field; the drawable, right-text and click-listener setters first make their slot visible.
 * The right icon and right text exclude each other: showing one hides the other. Focus changes on
 * the field go to a helper listener given this view, and the caller's listener is kept in
 * focusListener rather than set on the layout.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selrilor.market.R;

public class LineEditText extends FrameLayout {
	private ImageView leftImage;
	private ImageView rightImage;
	EditText editText;
	View lineView;
	private TextView rightTextView;
	/**
	 * Assigned by setFocusChangeListener; nothing in this class registers it on a view.
	 */
	View.OnFocusChangeListener focusListener;

	public LineEditText(Context context) {
		this(context, null);
	}

	public LineEditText(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public LineEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// Inflated without a parent, so child views are looked up on the inflated root before it
		// is added with default params.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.lint_edit_text, null);
		leftImage = (ImageView) view.findViewById(R.id.iv_left);
		rightImage = (ImageView) view.findViewById(R.id.iv_right);
		rightTextView = (TextView) view.findViewById(R.id.tv_right);
		editText = (EditText) view.findViewById(R.id.ev_center);
		lineView = view.findViewById(R.id.v_line);
		editText.setOnFocusChangeListener(new LineFocusChangeListener(this));
		// Both images start hidden; the right text keeps the layout's own visibility until
		// showRightText or showRightImage changes it.
		leftImage.setVisibility(View.GONE);
		rightImage.setVisibility(View.GONE);
		addView(view);
	}

	private void showLeftImage() {
		// Checking first makes repeated calls cheap; in the right-slot helpers, the other slot is
		// hidden only when this slot was not yet visible.
		if (leftImage.getVisibility() != View.VISIBLE) {
			leftImage.setVisibility(View.VISIBLE);
		}
	}

	private void showRightText() {
		if (rightTextView.getVisibility() != View.VISIBLE) {
			rightTextView.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.GONE);
		}
	}

	private void showRightImage() {
		if (rightImage.getVisibility() != View.VISIBLE) {
			rightImage.setVisibility(View.VISIBLE);
			rightTextView.setVisibility(View.GONE);
		}
	}

	public void addTextWatcher(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	public ImageView getLeftImage() {
		return leftImage;
	}

	public ImageView getRightImage() {
		return rightImage;
	}

	public Editable getText() {
		return editText.getText();
	}

	public void setEditEnable(boolean enabled) {
		editText.setEnabled(enabled);
	}

	public void setFilters(InputFilter[] filters) {
		editText.setFilters(filters);
	}

	/**
	 * 监听edittext焦点变化时，此处引用创建的监听对象，处理相应的事件。
	 * 
	 * @param listener
	 */
	public void setFocusChangeListener(OnFocusChangeListener listener) {
		this.focusListener = listener;
	}

	@Override
	public void setFocusable(boolean focusable) {
		// Forwarded to the inner field; this frame's own focusability is not changed.
		editText.setFocusable(focusable);
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public void setInputType(int type) {
		editText.setInputType(type);
	}

	public void setLeftDrawable(int resId) {
		showLeftImage();
		leftImage.setImageResource(resId);
	}

	public void setLeftDrawable(Drawable drawable) {
		showLeftImage();
		leftImage.setImageDrawable(drawable);
	}

	public void setLeftOnClickListener(OnClickListener l) {
		showLeftImage();
		leftImage.setOnClickListener(l);
	}

	public void setMaxLength(int length) {
		// Non-positive lengths are ignored; each positive call adds a further watcher, so limits
		// set earlier stay registered.
		if (length > 0) {
			// 增加EditText长度监听器
			editText.addTextChangedListener(new LineMaxLengthWatcher(this, length));
		}
	}

	public void setRightDrawable(int resId) {
		showRightImage();
		rightImage.setImageResource(resId);
	}

	public void setRightDrawable(Drawable drawable) {
		showRightImage();
		rightImage.setImageDrawable(drawable);
	}

	public void setRightIVOnClickListener(OnClickListener l) {
		showRightImage();
		rightImage.setOnClickListener(l);
	}

	public void setRightTVOnClickListener(OnClickListener l) {
		showRightText();
		rightTextView.setOnClickListener(l);
	}

	public void setRightText(int resId) {
		showRightText();
		// The string resource is resolved before being shown.
		rightTextView.setText(getResources().getString(resId));
	}

	public void setRightText(String text) {
		showRightText();
		rightTextView.setText(text);
	}

	public void setSelection(int index) {
		// Indices past the current text are ignored; with "abc", index 3 puts the cursor at the
		// end and 4 does nothing.
		if (index <= editText.getText().length()) {
			editText.setSelection(index);
		}
	}

	public void setText(CharSequence text) {
		editText.setText(text);
	}

}
