/*
 * Walks a user through recovering a password by secret question across three screens. Each screen
 * is a fresh instance of this same activity, told its position through the "step" extra. Step 1
 * takes an account and requests its questions, step 2 shows one of the two questions and sends the
 * typed answer for checking, and step 3 takes a new password and submits it with the earlier
 * answer. Data reaches the next instance only through the launch bundle, which parseExtras checks
 * before any step view is shown. Each instance is started for a result and hands its result code
 * back, so finishing the last screen unwinds the whole chain.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.EncryptUtil;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.LineEditText;
import cn.selrilor.market.R;
import cn.selrilor.market.model.SecretQuestion;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.BaseResponse;
import cn.selrilor.market.proxy.response.SecretQuestionResponse;
import cn.selrilor.market.util.TitleBarHelper;
import cn.selrilor.market.util.Validator;
import cn.selrilor.market.view.SlashTextView;

public class FindPwdBySecretQuestionActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {
	private LinearLayout questionLayout, passwordLayout;
	LineEditText accountEdit;
	LineEditText answerEdit;

	private TextView questionText;
	private TextView cutQuestionView;
	private Button operationButton;
	/**
	 * Step numbers compared against step; totalSteps is the fixed count shown in the header.
	 */
	private final int firstStep = 1, secondStep = 2, thirdStep = 3;
	/**
	 * Defaults to 1 and is replaced by parseExtras; it selects which views are visible, what the
	 * button does and which fields gate the button.
	 */
	private int step = firstStep;
	private String totalSteps = "3";
	/**
	 * currentQuestion holds "q1" or "q2" and decides whether the answer travels under the a1 or a2
	 * key; it stays null in step 1.
	 */
	String currentQuestion, account;
	private SecretQuestion secretQuestion;
	/**
	 * The answer accepted in step 2, carried into step 3 so the password request can send it
	 * again.
	 */
	private String answer;
	private LineEditText passwordEdit, confirmPasswordEdit;

	/**
	 * Launches the following step with step + 1 added to the given bundle, or to a new one when
	 * null; the caller must supply the keys parseExtras expects for that step, such as
	 * secretQuestion and account for step 2.
	 */
	void gotoNextStep(Bundle bundle) {
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putInt("step", step + 1);
		ActivityLauncher.startActivityForResultBundle(this,
				FindPwdBySecretQuestionActivity.class, bundle);
	}

	private void setAccountVisibility(int vis) {
		accountEdit.setVisibility(vis);
	}

	private void setQuestionVisibility(int vis) {
		questionLayout.setVisibility(vis);
	}

	private void setPasswordVisibility(int vis) {
		passwordLayout.setVisibility(vis);
	}

	/**
	 * Returns false when the intent has no extras or the step's required keys are missing, which
	 * makes onCreate show init_error and finish. Step 1 needs no keys but still needs a non-null
	 * extras bundle. Step values other than 2 and 3 pass the switch untouched and are accepted.
	 */
	private boolean parseExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			step = extras.getInt("step", 1);
			switch (step) {
			case secondStep:
				if (extras.containsKey("secretQuestion")
						&& extras.containsKey("account")) {
					secretQuestion = (SecretQuestion) extras.getSerializable("secretQuestion");
					account = extras.getString("account");
				} else {
					return false;
				}
				break;
			case thirdStep:
				if (extras.containsKey("currentQuestion")
						&& (extras.containsKey("a1") || extras
								.containsKey("a2"))
						&& extras.containsKey("account")) {
					currentQuestion = extras.getString("currentQuestion");
					// currentQuestion is read from the extras first because isFirstQuestion
					// compares it to choose between a1 and a2.
					if (isFirstQuestion()) {
						answer = extras.getString("a1");
					} else {
						answer = extras.getString("a2");
					}
					account = extras.getString("account");
				} else {
					return false;
				}

				break;

			}
		} else {
			return false;
		}
		return true;
	}

	private void bindClickListeners() {
		this.operationButton.setOnClickListener(this);
		this.cutQuestionView.setOnClickListener(this);
	}

	/**
	 * Shows exactly one of the three input areas for the current step. Step 2 always opens on the
	 * first question, and step 3 relabels the button as OK.
	 */
	private void initStepViews() {
		switch (step) {
		case firstStep:
			setAccountVisibility(View.VISIBLE);
			setQuestionVisibility(View.GONE);
			setPasswordVisibility(View.GONE);
			break;
		case secondStep:
			setAccountVisibility(View.GONE);
			setQuestionVisibility(View.VISIBLE);
			setPasswordVisibility(View.GONE);
			questionText.setText(secretQuestion.getQ1());
			currentQuestion = "q1";
			break;
		case thirdStep:
			setAccountVisibility(View.GONE);
			setQuestionVisibility(View.GONE);
			setPasswordVisibility(View.VISIBLE);
			this.operationButton.setText(R.string.ok);
			break;
		}
	}

	/**
	 * Adds a step counter such as "2" over "3" to the title bar's right container, with the
	 * current step drawn in red and a width taken from the px100_dip dimension.
	 */
	private void addStepHeader() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_right);
		SlashTextView stv = new SlashTextView(this);
		stv.setLeftText(step + "");
		stv.setLeftTextColor(getResources().getColor(R.color.red_fe3000));
		stv.setRightText(totalSteps);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) this.getResources()
				.getDimension(R.dimen.px100_dip), LinearLayout.LayoutParams.MATCH_PARENT);
		layout.addView(stv, lp);
	}

	/**
	 * Checks in order that the password is non-empty, passes Validator.isValidPassword and equals
	 * the confirmation, toasting the first failure. Only then does it send request 00014 with the
	 * step-2 answer under the key of the question it answered, the account and the encrypted new
	 * password.
	 */
	private void submitNewPassword() {
		if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
			ToastUtils.showToastById(this, R.string.input_password_please);
		} else if (!Validator.isValidPassword(passwordEdit.getText()
				.toString())) {
			ToastUtils.showToastById(this,
					R.string.register_password_matching_fail);
		} else if (!passwordEdit.getText().toString()
				.equals(confirmPasswordEdit.getText().toString())) {
			ToastUtils.showToastById(this, R.string.input_password_inconformity);
		} else {
			BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(this,
					BaseResponse.class, "00014");
			request.setRetryEnabled(true);
			request.setShowToast(true);
			if (isFirstQuestion()) {
				request.addParam("a1", answer);
			} else {
				request.addParam("a2", answer);
			}
			request.addParam("account", account);
			request.addParam("newpwd",
					EncryptUtil.encrypt(passwordEdit.getText().toString()));
			request.setListener(new FindPwdBySecretQuestionResultCallback(this));
			request.execute();
		}
	}

	/**
	 * Sends the typed answer with the account as request 00041; the answer goes under a1 or a2
	 * depending on which question is showing, and the callback decides what follows.
	 */
	private void submitAnswer() {
		if (TextUtils.isEmpty(answerEdit.getText().toString())) {
			ToastUtils.showToastById(this, R.string.answer_hint);

		} else {
			BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(this,
					BaseResponse.class, "00041");
			request.setRetryEnabled(true);
			request.setShowToast(true);
			request.addParam("account", account);
			if (isFirstQuestion()) {
				request.addParam("a1", answerEdit.getText().toString());
			} else {
				request.addParam("a2", answerEdit.getText().toString());
			}
			request.setListener(new FindPwdBySecretQuestionVerifyCallback(this));
			request.execute();
		}
	}

	/**
	 * Throws if currentQuestion is null, so it is only reached in steps 2 and 3, where a value has
	 * been set.
	 */
	final boolean isFirstQuestion() {
		return currentQuestion.equals("q1");
	}

	/**
	 * 请求密保问题
	 */
	private void requestSecretQuestion() {
		// An empty account stops here with a toast; otherwise request 00040 asks the server for
		// that account's questions.
		if (TextUtils.isEmpty(accountEdit.getText().toString())) {
			ToastUtils.showToastById(this, R.string.input_account_please);
			return;
		}
		BaseRequest<SecretQuestionResponse> request = new BaseRequest<SecretQuestionResponse>(
				this, SecretQuestionResponse.class, "00040");
		request.setRetryEnabled(true);
		request.setShowToast(true);
		request.addParam("account", accountEdit.getText().toString());
		request.setListener(new FindPwdSecretQuestionListener(this));
		request.execute();

	}

	/**
	 * 切换问题
	 */
	private void switchQuestion() {
		// Clears the previous answer, then flips between the two questions by comparing the shown
		// text to Q1, keeping currentQuestion in line so the answer is sent under the matching
		// key.
		answerEdit.setText("");
		if (questionText.getText().equals(secretQuestion.getQ1())) {
			questionText.setText(secretQuestion.getQ2());
			currentQuestion = "q2";
		} else {
			currentQuestion = "q1";
			questionText.setText(secretQuestion.getQ1());
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.find_pwd_by_secret_question_layout);
		this.setTitle(R.string.find_by_protection);
		TitleBarHelper.setupTitleBar(this, 1);

		// The views for all three steps are found and wired regardless of step, and initStepViews
		// later hides the unused ones; every edit field shares this activity as its text watcher.
		accountEdit = (LineEditText) this.findViewById(R.id.ce_account);
		accountEdit.setHint(getString(R.string.input_account_please));
		accountEdit.addTextWatcher(this);
		questionLayout = (LinearLayout) findViewById(R.id.ll_input_question);
		questionText = (TextView) findViewById(R.id.tv_question);
		cutQuestionView = (TextView) findViewById(R.id.tv_cut_question);
		answerEdit = (LineEditText) findViewById(R.id.ce_answer);
		answerEdit.setHint(getString(R.string.answer_hint));
		answerEdit.addTextWatcher(this);
		passwordLayout = (LinearLayout) findViewById(R.id.ll_input_pwd);
		passwordEdit = (LineEditText) findViewById(R.id.ce_password);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.setHint(getString(R.string.new_pw_hint));
		passwordEdit.addTextWatcher(this);
		confirmPasswordEdit = (LineEditText) findViewById(R.id.ce_again_password);
		confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordEdit.setHint(getString(R.string.input_again_please));
		confirmPasswordEdit.addTextWatcher(this);
		operationButton = (Button) findViewById(R.id.btn_operation);
		bindClickListeners();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the next step's result code straight back and closes this step, so a single
		// finish at the end also closes every earlier step.
		setResult(resultCode);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_operation:
			switch (step) {
			case firstStep:
				requestSecretQuestion();
				break;
			case secondStep:
				submitAnswer();
				break;
			case thirdStep:
				submitNewPassword();
				break;
			}
			// Disabled after every dispatch, even when a validation toast meant no request went
			// out; the next edit in a watched field re-enables it through onTextChanged.
			operationButton.setEnabled(false);
			break;
		case R.id.tv_cut_question:
			switchQuestion();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// addStepHeader and initStepViews run only after the extras pass, since step 2 reads
		// secretQuestion and the header reads step.
		if (!parseExtras()) {
			ToastUtils.showToastById(this, R.string.init_error);
			finish();
			return;
		}
		addStepHeader();
		initStepViews();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// One watcher serves all fields, so only the fields of the current step are consulted; in
		// step 3 both password fields must be non-empty.
		switch (step) {
		case firstStep:
			if (TextUtils.isEmpty(accountEdit.getText())) {
				operationButton.setEnabled(false);
			} else {
				operationButton.setEnabled(true);
			}
			break;
		case secondStep:
			if (TextUtils.isEmpty(answerEdit.getText())) {
				operationButton.setEnabled(false);
			} else {
				operationButton.setEnabled(true);
			}
			break;
		case thirdStep:
			if (TextUtils.isEmpty(passwordEdit.getText())
					|| TextUtils.isEmpty(confirmPasswordEdit.getText())) {
				operationButton.setEnabled(false);
			} else {
				operationButton.setEnabled(true);
			}
			break;

		}

	}
}
