/*
 * Wraps an inflated layout holding a title label, an input field and a delete button into one
 * compound input view. The delete button follows focus: on focus gain it shows only when there is
 * text, deletion is enabled and the view is enabled, and on focus loss it hides. Clicks and text
 * changes go to helper listener objects that each receive this view. A caller's focus listener is
 * stored separately and called after the button update.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.market.R;

/**
 * 自定义EditText 带图标
 */
public class CustomEditText extends LinearLayout implements View.OnFocusChangeListener {
	Context context;
	EditText editText;
	private TextView titleView;
	ImageButton deleteButton;
	private String title;
	int maxLength;
	boolean deleteEnabled;
	private OnFocusChangeListener focusChangeListener;

	public CustomEditText(Context context) {
		this(context, null);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflated with no parent, so the layout root's own params are not applied; addView then
		// gives it MATCH_PARENT (-1) in both directions.
		View view = LayoutInflater.from(context).inflate(R.layout.custom_edittext_layout, null);
		addView(view, new LayoutParams(-1, -1));
		deleteButton = (ImageButton) findViewById(R.id.ib_del);
		editText = (EditText) findViewById(R.id.ev_input);
		titleView = (TextView) findViewById(R.id.tv_title);
		// Title and delete button start hidden; only setTitle and a focus gain reveal them.
		titleView.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		// Deletion starts enabled; setDeleteEnable(false) keeps the button from reappearing on
		// later focus gains.
		deleteEnabled = true;
		initListeners();
	}

	private void initListeners() {
		deleteButton.setOnClickListener(new ClearTextClickListener(this));
		editText.setOnFocusChangeListener(this);
		editText.addTextChangedListener(new EditTextWatcher(this));
	}

	public void hideDeleteButton() {
		deleteButton.setVisibility(View.GONE);
	}

	public void setDeletePadding(int left, int top, int right, int bottom) {
		deleteButton.setPadding(left, top, right, bottom);
	}

	public EditText getEditText() {
		return editText;
	}

	public Editable getText() {
		return editText.getText();
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			deleteButton.setVisibility(View.GONE);
		} else {
			// Example: focused, "abc" typed, deletion and view enabled shows the button; an empty
			// field or a disabled view keeps it hidden.
			if (getText().length() > 0 && deleteEnabled && isEnabled()) {
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
		}
		// Runs after the button update; the caller's listener gets here because
		// setOnFocusChangeListener is overridden to store it rather than register it on this
		// layout.
		if (focusChangeListener != null) {
			focusChangeListener.onFocusChange(v, hasFocus);
		}
	}

	public void setDeleteEnable(boolean enable) {
		this.deleteEnabled = enable;
	}

	public void setEditEnable(boolean enabled) {
		editText.setEnabled(enabled);
		// Hides the button whatever the new state; only a later focus gain can show it again.
		deleteButton.setVisibility(View.GONE);
	}
	@Override
	public void setFocusable(boolean focusable) {
		// Forwarded to the inner field, so the layout's own focusability is unchanged.
		editText.setFocusable(focusable);
	}
	
	public void setHint(String hint) {
		// Null or empty hints are ignored, leaving any earlier hint in place.
		if (!TextUtils.isEmpty(hint)) {
			editText.setHint(hint);
		}
	}

	public void setInputType(int type) {
		// Codes 1, 2 and 3 select plain text, password text and numbers; any other value leaves
		// the input type unchanged.
		switch (type) {
		case 1:
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case 2:
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
			break;
		case 3:
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		}
	}

	public void setMaxLength(int maxLength) {
		// Non-positive lengths are ignored. Each positive call adds another watcher instead of
		// replacing one, while maxLength holds the latest value.
		if (maxLength > 0) {
			this.maxLength = maxLength;
			editText.addTextChangedListener(new MaxLengthTextWatcher(this));
		}
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		this.focusChangeListener = listener;
	}

	public void setSelection(int index) {
		editText.setSelection(index);
	}

	public void setText(CharSequence text) {
		editText.setText(text);
		// Runs after setText, so it overrides any visibility change made during the text update,
		// even while the field has focus.
		hideDeleteButton();
	}

	public void setTitle(String title) {
		this.title = title;
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}
}
