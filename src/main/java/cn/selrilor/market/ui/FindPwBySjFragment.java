/*
 * Drives a three-step password recovery inside one inflated layout: account and password, then a
 * code, then a new password. currentStep counts from 1, and each Next click validates that step. A
 * passing check shows the next section itself through showStep, which numbers sections from 0, and
 * the counter then moves on. The last check closes the screen through the activity's back
 * handling. The view is inflated once and kept, so returning to it keeps the current step.
 */
package cn.selrilor.market.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.ui.base.HucnFragment;
import cn.selrilor.common.view.CustomEditText;
import cn.selrilor.market.R;

/**
 * 通过手机找回密码；
 * 主要分3部分，输入基本的账号信息，输入验证码，输入新密码
 */
public class FindPwBySjFragment extends HucnFragment implements
		View.OnClickListener {

	public static final String TAG = FindPwBySjFragment.class.getName();
	/**
	 * A 1-based step that the next Next click checks; it reaches 4 after the final check passes.
	 */
	private int currentStep = 1;
	private View firstLayout, secondLayout, stepLayout;
	private CustomEditText accountEdit, newPasswordEdit, passwordEdit,
			codeEdit;
	private TextView stepPositionText, totalStepText, titleText;
	private Button nextButton, getCodeButton;
	private View rootView;
	private ImageView backButton;

	// 显示当前要显示的步骤
	private void showStep(int step) {
		// Every section is hidden first, so exactly one of the three is shown for 0, 1 or 2, and
		// none for any other value.
		AppUtils.hideKeyboard(activity);
		firstLayout.setVisibility(View.GONE);
		secondLayout.setVisibility(View.GONE);
		newPasswordEdit.setVisibility(View.GONE);

		switch (step) {
		case 0:
			firstLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			secondLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			newPasswordEdit.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 校验当前步骤结果
	private boolean validateStep(int step) {
		boolean result = false;
		switch (step) {
		case 1:
			result = checkAccount();
			break;
		case 2:
			result = checkAnswer();
			break;
		case 3:
			result = checkPassword();
			break;
		}
		// This toast appears after every validation, passed or failed, alongside any error toast
		// from the check.
		ToastUtils.showToast(activity, "deal next");
		return result;
	}

	private void initHints() {
		String account = getString(R.string.account_normal);
		accountEdit.setTitle(account);
		String hint = getString(R.string.input_account_please);
		accountEdit.setHint(hint);
		accountEdit.setMaxLength(15);

		String pw = getString(R.string.password);
		passwordEdit.setTitle(pw);
		hint = getString(R.string.input_password_please);
		passwordEdit.setHint(hint);
		passwordEdit.setMaxLength(15);
		// 2 is InputType.TYPE_CLASS_NUMBER, and the code field below uses 3, TYPE_CLASS_PHONE.
		passwordEdit.setInputType(2);

		pw = getString(R.string.new_password);
		newPasswordEdit.setTitle(pw);
		hint = getString(R.string.new_pw_hint);
		newPasswordEdit.setHint(hint);
		newPasswordEdit.setMaxLength(15);
		newPasswordEdit.setInputType(2);

		codeEdit.setInputType(3);
		codeEdit.setMaxLength(11);
		hint = getString(R.string.input_mobile_please);
		codeEdit.setHint(hint);
	}

	private void bindViews() {
		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		getCodeButton = (Button) rootView.findViewById(R.id.btn_get_code);
		backButton = (ImageView) rootView.findViewById(R.id.iv_back);

		accountEdit = (CustomEditText) rootView.findViewById(R.id.ev_account);
		codeEdit = (CustomEditText) rootView.findViewById(R.id.ev_code);
		passwordEdit = (CustomEditText) rootView.findViewById(R.id.ev_pw);
		newPasswordEdit = (CustomEditText) rootView.findViewById(R.id.ev_new_pw);

		stepPositionText = (TextView) rootView
				.findViewById(R.id.tv_position_step);
		totalStepText = (TextView) rootView.findViewById(R.id.tv_total_step);
		titleText = (TextView) rootView.findViewById(R.id.tv_title_name);
		stepLayout = rootView.findViewById(R.id.layout_step);

		firstLayout = rootView.findViewById(R.id.layout_first);
		secondLayout = rootView.findViewById(R.id.layout_second);
	}

	private void bindListeners() {
		nextButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private boolean checkPassword() {
		boolean checkResult = false;
		if (TextUtils.isEmpty(newPasswordEdit.getText())) {
			String account = getString(R.string.input_password_please);
			ToastUtils.showToast(activity, account);
		} else {
			AppUtils.hideKeyboard(activity);
			checkResult = true;

			// Once the new password is accepted, the fragment leaves through the activity's back
			// handling.
			activity.onBackPressed();
		}
		return checkResult;
	}

	private boolean checkAnswer() {
		boolean checkResult = false;
		// Passing shows the new-password field and relabels Next as submit for the last step.
		if (!TextUtils.isEmpty(codeEdit.getText())) {
			checkResult = true;
			showStep(2);
			String text = getString(R.string.submit);
			nextButton.setText(text);
		} else {
			String account = getString(R.string.answer_is_null);
			ToastUtils.showToast(activity, account);
		}
		return checkResult;
	}

	private boolean checkAccount() {
		boolean checkResult = false;
		// Both the account and the password must be non-empty; passing reveals section 1 and the
		// step counter that createView hid.
		if (!TextUtils.isEmpty(accountEdit.getText())
				&& !TextUtils.isEmpty(passwordEdit.getText())) {
			checkResult = true;
			showStep(1);
			stepLayout.setVisibility(View.VISIBLE);
		} else {
			String account = getString(R.string.input_account_please);
			ToastUtils.showToast(activity, account);
		}
		return checkResult;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View createView() {
		// Built only once; later calls return the same view with its step and entered text.
		if (this.rootView == null) {
			this.rootView = inflater.inflate(
					R.layout.find_pwd_by_sj_layout, null);
			bindViews();
			bindListeners();

			initHints();
			showStep(0);

			final String title = getString(R.string.find_by_phone_number);
			titleText.setText(title);
			stepLayout.setVisibility(View.GONE);
			totalStepText.setText("/3");

		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// With passing input, clicks move the counter 1→2→3→4 and show it over "/3"; a failed
			// check leaves the counter and rewrites the same number. At 4 a click only sets it
			// back to 3 without validating, so the click after that validates the new password
			// again.
			if (currentStep < 4) {
				if (validateStep(currentStep) && currentStep < 4) {
					currentStep++;
				}
				stepPositionText.setText(currentStep + "");
			} else {
				currentStep = 3;
			}
			break;
		case R.id.iv_back:
			activity.onBackPressed();
			break;
		}
	}
}
