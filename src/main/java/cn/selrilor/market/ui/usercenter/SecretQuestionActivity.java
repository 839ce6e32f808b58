/*
 * Sets the account's two secret questions across three launches of the same activity; the step
 * extra tells each new instance its stage. Step 1 verifies the password, step 2 lets the user pick
 * or type two questions and answers, and step 3 shows them for confirmation and submits them.
 * goToNextStep starts the next instance with step + 1, adding the questions and answers when
 * moving into step 3, and applyStepState renders each instance from its step. When a later
 * instance returns RESULT_OK, onActivityResult passes it on and finishes, so the whole chain
 * closes together.
 */
package cn.selrilor.market.ui.usercenter;

import android.app.Activity;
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

import cn.selrilor.common.config.PromptStrings;
import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.EncryptUtil;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.LineEditText;
import cn.selrilor.common.view.dropview.DropItem;
import cn.selrilor.common.view.dropview.DropView;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.BaseResponse;
import cn.selrilor.market.util.TitleBarHelper;
import cn.selrilor.market.view.SlashTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置 修改 密保问题的页面 这个界面一共需要进入三次,所以添加了step字段来区分是第几次进入此界面 第一次进入需要验证密码 第二次进入需要选择密保问题 第三次进入确定密保问题
 * 
 */
public class SecretQuestionActivity extends BaseActivity implements
		TextWatcher {

	/** 预设问题 密码验证 */
	private LineEditText passwordEdit;

	/** 预设问题 下拉框的父布局 */
	private LinearLayout secretQuestionLayout;

	/** 预设条目一的父布局 */
	private LinearLayout questionOneLayout;

	/** 预设问题条目一 下拉框 */
	private DropView questionOneDrop;

	/** 预设问题条目一 自定义问题 */
	LineEditText questionOneEdit;

	/** 预设问题条目一 答案 */
	private LineEditText answerOneEdit;

	/** 预设问题条目二的父布局 */
	private LinearLayout questionTwoLayout;

	/** 预设问题条目二 下拉框 */
	private DropView questionTwoDrop;

	/** 预设问题条目二 自定义问题 */
	LineEditText questionTwoEdit;

	/** 预设问题条目二 答案 */
	private LineEditText answerTwoEdit;

	/** 确认预设问题的父布局 */
	private LinearLayout confirmLayout;

	/** 问题条目一 显示确定的问题 */
	private TextView questionOneText;

	/** 答案条目一 显示的确定的答案 */
	private TextView answerOneText;

	/** 问题条目二 显示确定的问题 */
	private TextView questionTwoText;

	/** 答案条目二 显示的确定的答案 */
	private TextView answerTwoText;

	/** 底部操作按钮 不同的步骤显示不同的文字 */
	private Button operationButton;

	/** 标题位置 标示当前步骤 */
	private SlashTextView slashText;

	/** 当前对象 */
	User user;
	/**
	 * Step values compared against step; being constant-initialized finals, they can serve as
	 * switch case labels.
	 */
	private final int stepOne = 1;
	private final int stepTwo = 2;
	private final int stepThree = 3;

	/**
	 * Extra keys shared by goToNextStep, which writes them when moving to step 3, and
	 * readQuestionExtras, which reads them back.
	 */
	private final String questionOneKey = "questionOne";
	private final String questionTwoKey = "questionTwo";
	private final String answerOneKey = "answerOne";
	private final String answerTwoKey = "answerTwo";

	/**
	 * 问题一的值 只有进行到确定步骤才有用
	 */
	private String questionOne;

	/**
	 * 问题二的值 只有进行到确定步骤才有用
	 */
	private String questionTwo;

	/**
	 * 问题一答案的值 只有进行到确定步骤才有用
	 */
	private String answerOne;

	/**
	 * 问题二答案的值 只有进行到确定步骤才有用
	 */
	private String answerTwo;

	/**
	 * Choices offered by the two drop-downs, built in setupQuestionPickers: each list leaves out
	 * the prompt initially placed in the other question field.
	 */
	List<String> secondChoices;
	List<String> firstChoices;
	/** 单步次数标记 提交 */
	private String stepCount = "3";

	/** 步骤标记 显示当前为第几次进入此界面 */
	int step = stepOne;

	/** 供下拉监听调用私有的预设问题筛选 */
	static List<String> choicesExceptFor(SecretQuestionActivity activity,
			String except) {
		return activity.choicesExcept(except);
	}

	/**
	 * 预设问题 除了当前问题以外的其他问题
	 * 
	 * @param except
	 *            当前使用的问题
	 * @return 其余的预设问题
	 */
	private List<String> choicesExcept(String except) {
		int length = PromptStrings.prompts.length;
		List<String> choices = new ArrayList<String>();
		for (int i = 0; i < length; i++) {
			// Uses equals, so every prompt equal to except is dropped and a null except keeps them
			// all. For example, with prompts A, B, C and except B, the result is A, C in the
			// original order.
			if (!PromptStrings.prompts[i].equals(except)) {
				choices.add(PromptStrings.prompts[i]);
			}
		}
		return choices;
	}

	/**
	 * 密码验证界面
	 * 
	 * @param visibility
	 */
	private void setPasswordVisibility(int visibility) {
		passwordEdit.setVisibility(visibility);
	}

	/**
	 * 预设问题输入界面
	 * 
	 * @param visibility
	 */
	private void setSecretQuestionVisibility(int visibility) {
		secretQuestionLayout.setVisibility(visibility);
	}

	/**
	 * Without a step extra the instance keeps the default stepOne, so the first launch needs no
	 * extras.
	 */
	private void readStep() {
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("step")) {
			step = extras.getInt("step");
		}
	}

	/**
	 * 密保问题确定界面
	 * 
	 * @param visibility
	 */
	private void setConfirmVisibility(int visibility) {
		confirmLayout.setVisibility(visibility);
	}

	/**
	 * Only one of the three panels is shown per step; an unknown step leaves all three as the
	 * layout defines them.
	 */
	private void applyStepState() {
		switch (step) {
		case stepOne:
			// 第一次进入此界面验证密码 不区分设置/修改
			setPasswordVisibility(View.VISIBLE);
			setSecretQuestionVisibility(View.GONE);
			setConfirmVisibility(View.GONE);
			passwordEdit.setHint(getString(R.string.sj_pw));
			break;
		case stepTwo:
			// 第二次进入此界面 显示预设问题的列表
			setPasswordVisibility(View.GONE);
			setSecretQuestionVisibility(View.VISIBLE);
			setConfirmVisibility(View.GONE);
			setupQuestionPickers();
			break;
		case stepThree:
			// 第三次进入此界面 所有的操作都已经完成 只也只有确定这一步提交
			setPasswordVisibility(View.GONE);
			setSecretQuestionVisibility(View.GONE);
			setConfirmVisibility(View.VISIBLE);
			// The confirm step enables the button at once because nothing is typed there; the
			// other steps rely on onTextChanged.
			operationButton.setText(R.string.ok);
			operationButton.setEnabled(true);
			// The extras are read before fillQuestionTexts so the labels show the values carried
			// over from step 2.
			readQuestionExtras();
			fillQuestionTexts();
			break;
		default:
			break;
		}
	}

	/**
	 * All four keys must be present; if any is missing, an error toast is shown and the activity
	 * finishes.
	 */
	private void readQuestionExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey(questionOneKey)
				&& extras.containsKey(questionTwoKey)
				&& extras.containsKey(answerOneKey)
				&& extras.containsKey(answerTwoKey)) {
			questionOne = extras.getString(questionOneKey);
			questionTwo = extras.getString(questionTwoKey);
			answerOne = extras.getString(answerOneKey);
			answerTwo = extras.getString(answerTwoKey);
		} else {
			ToastUtils.showToastById(this, R.string.init_error);
			finish();
		}
	}

	/**
	 * Prefixes each value with the localized question or answer label and two spaces; the result
	 * is always true.
	 */
	private boolean fillQuestionTexts() {
		questionOneText.setText(getString(R.string.question) + "  "
				+ questionOne);
		questionTwoText.setText(getString(R.string.question) + "  "
				+ questionTwo);
		answerOneText.setText(getString(R.string.answer) + "  " + answerOne);
		answerTwoText.setText(getString(R.string.answer) + "  " + answerTwo);
		return true;
	}

	/**
	 * 初始化设置预设问题界面
	 */
	private void setupQuestionPickers() {
		// Prefills the two question fields with the first two prompts and moves the cursor to
		// their ends; PromptStrings.prompts needs at least two entries.
		questionOneEdit.setText(PromptStrings.prompts[0]);
		questionTwoEdit.setText(PromptStrings.prompts[1]);
		questionOneEdit.setSelection(questionOneEdit.getText().length());
		questionTwoEdit.setSelection(questionTwoEdit.getText().length());
		secondChoices = choicesExcept(PromptStrings.prompts[0]);
		firstChoices = choicesExcept(PromptStrings.prompts[1]);

		// Each drop-down's pick listener is given the other question's DropItem.
		DropItem firstItem = new DropItem(this, firstChoices);
		DropItem secondItem = new DropItem(this, secondChoices);

		questionOneDrop.setup(questionOneLayout, firstItem,
				new FirstQuestionPickListener(this, secondItem));
		questionTwoDrop.setup(questionTwoLayout, secondItem,
				new SecondQuestionPickListener(this, firstItem));

	}

	/**
	 * Adds a step indicator to the title bar's right area, with the current step in red as left
	 * text and stepCount as right text, e.g. 2 and 3 on the second launch.
	 */
	private void addStepIndicator() {
		LinearLayout large = (LinearLayout) findViewById(R.id.ll_right);
		slashText = new SlashTextView(this);
		slashText.setLeftText(String.valueOf(step));
		slashText.setLeftTextColor(getResources().getColor(R.color.red_fe3000));
		slashText.setRightText(stepCount);
		large.addView(
				slashText,
				new LinearLayout.LayoutParams((int) getResources().getDimension(
						R.dimen.px100_dip), LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Sends the questions and answers read from the step-3 extras together with the user's uid and
	 * token; SetSecretQuestionCallback handles the reply.
	 */
	final void submitQuestions() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", user.getUid());
		params.put("token", user.getToken());
		params.put("q1", questionOne);
		params.put("a1", answerOne);
		params.put("q2", questionTwo);
		params.put("a2", answerTwo);
		BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(this,
				BaseResponse.class, "00039",
				params);
		request.setShowToast(true);
		request.setRetryEnabled(true);
		request.setListener(new SetSecretQuestionCallback(this));
		request.execute();

	}

	/**
	 * Checks question one, answer one, question two and answer two in that order, toasting and
	 * focusing the first empty field; the screen advances only when all four have text.
	 */
	final void validateAndProceed() {
		if (TextUtils.isEmpty(questionOneEdit.getText().toString())) {
			ToastUtils.showToastById(this, R.string.question_hint);
			questionOneEdit.requestFocus();
		} else if (TextUtils.isEmpty(answerOneEdit.getText().toString())) {
			ToastUtils.showToastById(this, R.string.answer_is_null);
			answerOneEdit.requestFocus();
		} else if (TextUtils.isEmpty(questionTwoEdit.getText().toString())) {
			ToastUtils.showToastById(this, R.string.question_hint);
			questionTwoEdit.requestFocus();
		} else if (TextUtils.isEmpty(answerTwoEdit.getText().toString())) {
			ToastUtils.showToastById(this, R.string.answer_is_null);
			answerTwoEdit.requestFocus();
		} else {
			goToNextStep();
		}
	}

	/**
	 * Rejects a password shorter than six characters, e.g. five, before any request. An accepted
	 * password is encrypted and sent with uid and token, and SecretQuestionRefreshCallback handles
	 * the reply.
	 */
	final void submitPassword() {
		if (TextUtils.isEmpty(passwordEdit.getText().toString())
				|| passwordEdit.getText().length() < 6) {
			ToastUtils.showToastById(this, R.string.input_password_length_error);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", user.getUid());
			params.put("token", user.getToken());
			params.put("password", EncryptUtil.encrypt(passwordEdit.getText()
					.toString()));
			BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(
					this, BaseResponse.class,
					"00024", params);
			request.setShowToast(true);
			request.setRetryEnabled(true);
			request.setListener(new SecretQuestionRefreshCallback(this));
			request.execute();
		}
	}

	/**
	 * The four question and answer values are added only when going from step 2 to step 3; from
	 * step 1 the extra carries only the step.
	 */
	final void goToNextStep() {
		Bundle extra = new Bundle();
		if (step + 1 == stepThree) {
			extra.putString(questionOneKey, questionOneEdit.getText()
					.toString());
			extra.putString(questionTwoKey, questionTwoEdit.getText()
					.toString());
			extra.putString(answerOneKey, answerOneEdit.getText().toString());
			extra.putString(answerTwoKey, answerTwoEdit.getText().toString());
		}

		extra.putInt("step", step + 1);

		ActivityLauncher.startActivityWithExtras(this,
				SecretQuestionActivity.class, extra);
	}

	@Override
	protected void initViews() {
		// Every view is looked up whatever the step, since applyStepState and onTextChanged use
		// these fields.
		setContentView(R.layout.secret_question_layout);
		TitleBarHelper.setupTitleBar(this, 1);
		setTitle(R.string.set_secret_question);
		passwordEdit = (LineEditText) findViewById(R.id.ce_password);
		passwordEdit
				.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
		// All inputs share this activity as TextWatcher, so any change re-evaluates the button for
		// the current step.
		passwordEdit.addTextWatcher(this);

		secretQuestionLayout = (LinearLayout) findViewById(R.id.ll_secret_question);

		questionOneLayout = (LinearLayout) findViewById(R.id.ll_question_one);
		questionOneDrop = (DropView) findViewById(R.id.dv_question_one);
		questionOneEdit = (LineEditText) findViewById(R.id.ce_question_one);
		questionOneEdit.addTextWatcher(this);
		answerOneEdit = (LineEditText) findViewById(R.id.ce_answer_one);
		answerOneEdit.setHint(getString(R.string.answer_hint));
		answerOneEdit.addTextWatcher(this);

		questionTwoLayout = (LinearLayout) findViewById(R.id.ll_question_two);
		questionTwoDrop = (DropView) findViewById(R.id.dv_question_two);
		questionTwoEdit = (LineEditText) findViewById(R.id.ce_question_two);
		questionTwoEdit.addTextWatcher(this);
		answerTwoEdit = (LineEditText) findViewById(R.id.ce_answer_two);
		answerTwoEdit.setHint(getString(R.string.answer_hint));
		answerTwoEdit.addTextWatcher(this);

		confirmLayout = (LinearLayout) findViewById(R.id.ll_confirm_secret_question);

		questionOneText = (TextView) findViewById(R.id.tv_question_one);
		answerOneText = (TextView) findViewById(R.id.tv_answer_one);
		questionTwoText = (TextView) findViewById(R.id.tv_question_two);
		answerTwoText = (TextView) findViewById(R.id.tv_answer_two);

		operationButton = (Button) findViewById(R.id.btn_operation);
		operationButton.setOnClickListener(new SecretQuestionClickListener(
				this));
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
		// A RESULT_OK from the next step is passed up and closes this instance, unwinding the
		// chain. On any other result only a step-2 instance stays open, so backing out of
		// confirmation returns to question editing, while the password step closes.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			if (step != 2) {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The step setup runs only for an authenticated user; otherwise only the error toast is
		// shown.
		if (!UserManager.getInstance().isAuthenticated()) {
			ToastUtils.showToastById(this, R.string.init_error);
		} else {
			user = UserManager.getInstance().getUser();
			readStep();
			addStepIndicator();
			applyStepState();
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Step 1 needs a non-empty password and step 2 needs both answers; the question fields are
		// checked later in validateAndProceed, and step 3 is left untouched.
		switch (step) {
		case stepOne:
			if (TextUtils.isEmpty(passwordEdit.getText())) {
				operationButton.setEnabled(false);
			} else {
				operationButton.setEnabled(true);
			}
			break;
		case stepTwo:
			if (!TextUtils.isEmpty(answerOneEdit.getText())
					&& !TextUtils.isEmpty(answerTwoEdit.getText())) {
				operationButton.setEnabled(true);
			} else {
				operationButton.setEnabled(false);
			}
			break;
		}
	}

}
