/*
 * Runs a three-step password recovery by security question: account, then answer, then new
 * password. The account field and a no-question link share section 0, the question section is 1
 * and the new password field is 2. showStep picks one section, while currentStep, counting from 1,
 * chooses which check the Next button runs. Each check shows the following section on success, so
 * moving the display is the check's job and moving the counter is onClick's. The question text is
 * a fixed string set when the view is first built.
 */
package cn.selrilor.market.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.ui.base.HucnFragment;
import cn.selrilor.common.view.CustomEditText;
import cn.selrilor.market.R;

/**
 * 通过密保找回密码，主要步骤：输入账号，回答密保问题，输入新密码
 * 
 * 
 */
public class FindPwdByMbFragment extends HucnFragment  implements View.OnClickListener{

	/**
	 * Stays within 1 to 3; the third step's check runs on each Next click but never moves the
	 * counter past 3.
	 */
	private int currentStep = 1;
	private View rootView, secondLayout, stepLayout;
	private CustomEditText accountEdit, newPasswordEdit, answerEdit;
	private TextView stepPositionText, totalStepText, noMbText, questionText,
			titleText;
	private Button nextButton;
	private ImageView backButton;
	public static final String TAG = FindPwdByMbFragment.class.getName();

	private void showStep(int step) {
		accountEdit.setVisibility(View.GONE);
		secondLayout.setVisibility(View.GONE);
		newPasswordEdit.setVisibility(View.GONE);
		// Hiding every section before the switch leaves only the chosen one visible; steps other
		// than 0, 1 and 2 show nothing.
		noMbText.setVisibility(View.GONE);

		switch (step) {
		case 0:
			accountEdit.setVisibility(View.VISIBLE);
			noMbText.setVisibility(View.VISIBLE);
			break;
		case 1:
			secondLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			newPasswordEdit.setVisibility(View.VISIBLE);
			break;
		}
	}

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
		// Shown after every check whatever its result, so a failed step shows two toasts in a row.
		ToastUtils.showToast(activity, "deal next");
		return result;
	}

	private void initHints() {
		accountEdit.setMaxLength(15);
		String account = getString(R.string.account_normal);
		accountEdit.setTitle(account);
		String hint = getString(R.string.input_account_please);
		accountEdit.setHint(hint);

		String answer = getString(R.string.answer);
		answerEdit.setTitle(answer);
		hint = getString(R.string.answer_hint);
		answerEdit.setHint(hint);

		newPasswordEdit.setMaxLength(15);
		String newPassword = getString(R.string.new_password);
		newPasswordEdit.setTitle(newPassword);
		hint = getString(R.string.input_password_please);
		newPasswordEdit.setHint(hint);
		// Unlike the account field, the answer gets no length limit; 2 is
		// InputType.TYPE_CLASS_NUMBER.
		newPasswordEdit.setInputType(2);
	}

	private void bindListeners() {
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		noMbText.setOnClickListener(this);
	}

	private void bindViews() {
		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		backButton = (ImageView) rootView.findViewById(R.id.iv_back);

		accountEdit = (CustomEditText) rootView.findViewById(R.id.ev_account);
		answerEdit = (CustomEditText) rootView.findViewById(R.id.ev_answer);
		newPasswordEdit = (CustomEditText) rootView.findViewById(R.id.ev_new_pw);

		stepPositionText = (TextView) rootView
				.findViewById(R.id.tv_position_step);
		totalStepText = (TextView) rootView.findViewById(R.id.tv_total_step);
		questionText = (TextView) rootView.findViewById(R.id.tv_mb_question);
		titleText = (TextView) rootView.findViewById(R.id.tv_title_name);
		noMbText = (TextView) rootView.findViewById(R.id.tv_find_pw_no_mb);
		stepLayout = rootView.findViewById(R.id.layout_step);

		secondLayout = rootView.findViewById(R.id.layout_second);
	}

	private boolean checkPassword() {
		boolean checkResult = false;
		if (TextUtils.isEmpty(newPasswordEdit.getText())) {
			String account = getString(R.string.input_password_please);
			ToastUtils.showToast(activity, account);
		} else {
			checkResult = true;
			// Any non-empty new password passes and ends the flow through the activity's back
			// handling.
			activity.onBackPressed();
		}
		return checkResult;
	}

	private boolean checkAnswer() {
		boolean checkResult = false;
		if (!TextUtils.isEmpty(answerEdit.getText())) {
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
		// Only the account is required here; passing reveals the question section and the step
		// counter.
		if (!TextUtils.isEmpty(accountEdit.getText())) {
			checkResult = true;
			showStep(1);
			stepLayout.setVisibility(View.VISIBLE);
		} else {
			String account = getString(R.string.input_account_please);
			ToastUtils.showToast(activity, account);
		}
		return checkResult;
	}

	@Override
	protected View createView() {
		// Inflated and wired only on the first call; later calls reuse the same view and its
		// current step.
		if (this.rootView == null) {
			this.rootView = inflater.inflate(
					R.layout.find_pwd_by_mb_layout, null);
			bindViews();
			initHints();

			bindListeners();
			showStep(0);
			String question = "问题：我的偶像是谁?";
			questionText.setText(question);
			totalStepText.setText("/3");

			String title = getString(R.string.find_by_protection);
			titleText.setText(title);
			stepLayout.setVisibility(View.GONE);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// Below 3 a passed step advances the counter; at 3 a click validates the password and
			// leaves it at 3.
			if (currentStep < 3) {
				if (validateStep(currentStep)) {
					currentStep++;
				}
				// Passing step 1 then step 2 shows "2" then "3" over "/3"; a failed check shows
				// the unchanged number again.
				stepPositionText.setText(currentStep + "");
			} else {
				validateStep(currentStep);
				currentStep = 3;
			}
			break;
		case R.id.tv_find_pw_no_mb:
			final Bundle data= new Bundle();
			data.putBoolean("IsCustomTitle",true);
			break;
		case R.id.iv_back:
			activity.onBackPressed();
			break;
		}
	}
}
