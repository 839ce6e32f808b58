/*
 * Verifies one of the user's two secret-question answers. On create it requests the questions for
 * the stored login name, with VerifySecretQuestionInfoCallback handling the reply. secretQuestion
 * is never assigned in this class, so it must be set before showQuestion or switchQuestion runs.
 * The user can switch between the two questions, and submitting sends the typed answer under a1 or
 * a2 according to currentQuestion. Whatever result the next screen returns is passed back, and
 * this screen then closes.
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

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.LineEditText;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.SecretQuestion;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.BaseResponse;
import cn.selrilor.market.proxy.response.SecretQuestionResponse;
import cn.selrilor.market.util.TitleBarHelper;
import cn.selrilor.market.view.SlashTextView;

/**
 * 校验密保问题的页面
 * 
 */
public class VerifySecretQuestionActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {
	/** 问题 */
	private TextView questionText;
	/** 换一个问题的文字位置 */
	private TextView cutQuestionView;
	/** 答案输入框 */
	private LineEditText answerEdit;
	/** 操作做按钮 */
	private Button operationButton;
	/** 步骤数目 */
	private String stepCount = "3";
	/** 当前步骤 */
	private int step = 1;
	/** 标示当前问题 */
	private String currentQuestion = "q1";

	/** 用户 */
	private User user;

	/** 密保问题 */
	SecretQuestion secretQuestion;

	/**
	 * step and countStep replace the defaults 1 and "3" only when both are present; the step
	 * indicator is added only then, so a launch without them shows none.
	 */
	private void readExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("step") && extras.containsKey("countStep")) {
			step = extras.getInt("step");
			stepCount = extras.getString("countStep");
			addStepIndicator();
		}
	}

	private void bindClickListeners() {
		cutQuestionView.setOnClickListener(this);
		operationButton.setOnClickListener(this);
	}

	/**
	 * 标题栏位置
	 */
	private void addStepIndicator() {
		LinearLayout large = (LinearLayout) findViewById(R.id.ll_right);
		SlashTextView slashText = new SlashTextView(this);
		slashText.setLeftText(String.valueOf(step));
		slashText.setLeftTextColor(getResources().getColor(R.color.red_fe3000));
		slashText.setRightText(stepCount);
		large.addView(
				slashText,
				new LinearLayout.LayoutParams((int) getResources().getDimension(
						R.dimen.px100_dip), LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 去服务器获取密保问题
	 */
	private void requestSecretQuestion() {
		BaseRequest<SecretQuestionResponse> request = new BaseRequest<SecretQuestionResponse>(
				this, SecretQuestionResponse.class,
				"00040");
		request.setRetryEnabled(true);
		request.setCancelable(false);
		request.setShowToast(true);
		// The questions are looked up by the stored login name, not by uid.
		request.addParam("account", user.getLoginName());
		request.setListener(new VerifySecretQuestionInfoCallback(this));
		request.execute();
	}

	/**
	 * Always shows question one, which matches the initial currentQuestion of q1.
	 */
	final void showQuestion() {
		questionText.setText(secretQuestion.getQ1());
	}

	/**
	 * 发送问题的答案到服务器 判断答案是否正确
	 */
	private void submitAnswer() {
		// An empty answer only produces a toast. Otherwise the answer goes under a1 or a2 to match
		// currentQuestion, e.g. after one switch it is sent as a2.
		if (TextUtils.isEmpty(answerEdit.getText().toString())) {
			ToastUtils.showToastById(this, R.string.answer_hint);
		} else {
			BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(
					this, BaseResponse.class,
					"00041");
			request.setRetryEnabled(true);
			request.setShowToast(true);
			request.addParam("account", user.getLoginName());
			if (isFirstQuestion()) {
				request.addParam("a1", answerEdit.getText().toString());
			} else {
				request.addParam("a2", answerEdit.getText().toString());
			}
			request.setListener(new VerifySecretQuestionSuccessCallback(this));
			request.execute();
		}
	}

	/**
	 * 切换预设问题 当前问题变另一个问题 另一个问题变当前问题
	 */
	private void switchQuestion() {
		// The answer is cleared first so an answer typed for one question is never sent for the
		// other; comparing the shown text makes successive taps alternate q1, q2, q1.
		answerEdit.setText("");
		if (questionText.getText().equals(secretQuestion.getQ1())) {
			questionText.setText(secretQuestion.getQ2());
			currentQuestion = "q2";
		} else {
			currentQuestion = "q1";
			questionText.setText(secretQuestion.getQ1());
		}
	}

	private boolean isFirstQuestion() {
		return currentQuestion.equals("q1");
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.verity_secret_quetsion_layout);
		TitleBarHelper.setupTitleBar(this, 1);
		setTitle(R.string.secret_question_update_bind_mobile);
		questionText = (TextView) findViewById(R.id.tv_question);
		cutQuestionView = (TextView) findViewById(R.id.tv_cut_question);
		answerEdit = (LineEditText) findViewById(R.id.ce_answer);
		// Plain text input, so the answer stays visible while it is typed.
		answerEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		answerEdit.setHint(getString(R.string.answer_hint));
		answerEdit.addTextWatcher(this);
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
		// Passes the next screen's result code on unchanged and closes, whatever the code is.
		setResult(resultCode);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cut_question:
			switchQuestion();
			break;
		case R.id.btn_operation:
			submitAnswer();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = UserManager.getInstance().getUser();
		// A missing user, or one without password protection, gets the error toast and no request
		// is made.
		if (user == null || !user.isHasPasswordProtection()) {
			ToastUtils.showToastById(this, R.string.init_error);
			finish();
		} else {
			readExtras();
			requestSecretQuestion();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Clearing the answer on a question switch also arrives here and disables the button.
		if (TextUtils.isEmpty(answerEdit.getText())) {
			operationButton.setEnabled(false);
		} else {
			operationButton.setEnabled(true);
		}
	}
}
