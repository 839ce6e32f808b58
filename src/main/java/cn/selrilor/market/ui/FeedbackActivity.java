/*
 * Feedback form. Two text fields control a submit button that is enabled while either field has
 * text. A click trims both fields, requires both to be non-empty, then sends request 00013 with
 * content and contact, and FeedbackCallback handles the reply. Tapping the root layout, or coming
 * back to the screen, hides the keyboard.
 */
package cn.selrilor.market.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.BaseResponse;
import cn.selrilor.market.util.TitleBarHelper;

/**
 * 反馈界面
 */
public class FeedbackActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {

	private Button submitButton;
	private EditText contentEdit, contactEdit;

	private boolean resumed = false;

	/**
	 * Content is checked first, so when both fields are empty only the suggestion hint is shown.
	 * The method returns true only when both fields have text.
	 */
	private boolean validate(String content, String contact) {
		boolean ret = false;
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showToast(this,
					getString(R.string.feedback_suggest_hint));
		} else if (TextUtils.isEmpty(contact)) {
			ToastUtils
					.showToast(this, getString(R.string.feedback_contact_hint));
		} else {
			ret = true;
		}
		return ret;
	}

	private void submitFeedback() {

		// Trimming makes input of only spaces count as empty, so validate rejects it.
		String content = contentEdit.getText().toString().trim();
		String contact = contactEdit.getText().toString().trim();
		if (validate(content, contact)) {
			BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(
					this, BaseResponse.class, "00013");
			request.addParam("content", content);
			request.addParam("contact", contact);
			request.setListener(new FeedbackCallback(this));
			request.execute();
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.feedback_layout);
		TitleBarHelper.setupTitleBar(this, 1);
		//查找根布局
		findViewById(R.id.layout)
			.setOnClickListener(new HideKeyboardListener(this));
		setTitle(R.string.feedback);
		contentEdit = (EditText) findViewById(R.id.ev_feedback_content);
		contactEdit = (EditText) findViewById(R.id.ev_feedback_contact);
		submitButton = (Button) findViewById(R.id.btn_feedback_submit);
		submitButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(this);
		contactEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_submit:
			submitFeedback();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The first onResume, right after creation, leaves the keyboard alone. Later resumes, such
		// as returning from another screen, hide it.
		if (resumed) {
			AppUtils.hideKeyboard(this);
		}
		resumed = true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button is enabled while at least one field has text. It can therefore be pressed
		// with one field empty, and validate then shows the matching hint.
		if (TextUtils.isEmpty(contentEdit.getText())
				&& TextUtils.isEmpty(contactEdit.getText())) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
