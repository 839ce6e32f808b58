/*
 * Runs a three-step password recovery in which every step is a new instance of this activity, with
 * the step number passed in the "step" extra. In step 1 the account is checked, in step 2 the SMS
 * code is verified, and in step 3 the new password is sent with the account, mobile and code
 * carried over in the extras. goToNextStep starts the next instance with step + 1.
 * onActivityResult forwards the result code and finishes, so a result from a later step closes
 * each earlier step in turn. onCreate validates the extras before drawing the step, and
 * onTextChanged enables the operation button once the current step's fields are filled.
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
import cn.selrilor.market.helper.VerifyCodeManager;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.BaseResponse;
import cn.selrilor.market.proxy.response.LoginResponse;
import cn.selrilor.market.util.PhoneUtils;
import cn.selrilor.market.util.TitleBarHelper;
import cn.selrilor.market.util.Validator;
import cn.selrilor.market.view.SlashTextView;

public class FindPwdByMobileActivity extends BaseActivity implements TextWatcher, View.OnClickListener
{
	LineEditText					accountEdit;
	LineEditText					mobileEdit;
	LineEditText					verifyCodeEdit;
	private LineEditText			passwordEdit;
	private LineEditText			confirmPasswordEdit;
	private LinearLayout			accountLayout;
	private LinearLayout			verifyCodeLayout;
	private LinearLayout		 	passwordLayout;
	private Button					getCodeButton;
	private Button					operationButton;
	private TextView				sendVerifyHint;
	private VerifyCodeManager		verifyCodeSender;
	/**
	 * These constant values must match the "step" extra and the literal 1, 2 and 3 used in
	 * updateStepView and onTextChanged.
	 */
	private final int				stepAccount		= 1;
	private final int				stepVerify	= 2;
	private final int				stepPassword	= 3;
	private int						step = 1;
	/**
	 * Shown as the right-hand number in the title bar counter.
	 */
	private String					stepTotal			= "3";
	String							account;
	String							mobile;
	private String					verifyCode;

	/**
	 * A null bundle is replaced with a new one. Any "step" key the caller put in is overwritten
	 * with step + 1, while the other keys (account, mobile, code) come from the caller.
	 */
	void goToNextStep(Bundle extras)
	{
		if (null == extras)
		{
			extras = new Bundle();
		}
		extras.putInt("step", step + 1);
		ActivityLauncher.startActivityWithExtras(this, FindPwdByMobileActivity.class, extras);
	}

	private void setAccountVisibility(int visibility)
	{
		this.accountLayout.setVisibility(visibility);
	}

	private void setPasswordVisibility(int visibility)
	{
		this.passwordLayout.setVisibility(visibility);
	}

	private void setVerifyVisibility(int visibility)
	{
		this.verifyCodeLayout.setVisibility(visibility);
	}

	// steps 2 and 3 need the account and mobile from the previous step, step 3 also the verify code
	private boolean parseExtras()
	{
		// A bundle with no "step" key reads as step 1 and returns true through the default branch.
		// A step 3 bundle without "code" returns false. A missing bundle also returns false, so
		// even step 1 needs some extras.
		boolean success = false;
		Bundle extras = getIntent().getExtras();
		if (null != extras)
		{
			step = extras.getInt("step", 1);
			switch (step)
			{
				case stepVerify:
					break;
				case stepPassword:
					if (!extras.containsKey("code"))
					{
						return false;
					}
					verifyCode = extras.getString("code");
					break;
				default:
					return true;
			}
			if (extras.containsKey("mobile") && extras.containsKey("account"))
			{
				account = extras.getString("account");
				mobile = extras.getString("mobile");
				success = true;
			}
		}
		return success;
	}

	private void createVerifyCodeSender()
	{
		// Created only in step 2, so verifyCodeSender stays null in the other steps, and finish
		// checks for that.
		verifyCodeSender = new VerifyCodeManager(this, getCodeButton, "709385");
		verifyCodeSender.setInputSource(new MobileInputChecker(this));
	}

	private void bindClickListeners()
	{
		operationButton.setOnClickListener(this);
	}

	/**
	 * The button is disabled at the end because setting hints fires no text change. onTextChanged
	 * enables it once the required fields for this step have text.
	 */
	private void updateStepView()
	{
		switch (step)
		{
			case 1:
				setAccountVisibility(View.VISIBLE);
				setPasswordVisibility(View.GONE);
				setVerifyVisibility(View.GONE);
				accountEdit.setHint(getString(R.string.input_account_please));
				mobileEdit.setHint(getString(R.string.input_mobile_please));
				break;
			case 2:
				setAccountVisibility(View.GONE);
				setPasswordVisibility(View.GONE);
				setVerifyVisibility(View.VISIBLE);
				sendVerifyHint.setHint(String.format(getString(R.string.send_verity_hint), PhoneUtils.maskPhone(mobile)));
				createVerifyCodeSender();
				verifyCodeEdit.requestFocus();
				break;
			case 3:
				setAccountVisibility(View.GONE);
				setPasswordVisibility(View.VISIBLE);
				setVerifyVisibility(View.GONE);
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordEdit.setHint(getString(R.string.new_pw_hint));
				confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				confirmPasswordEdit.setHint(getString(R.string.input_again_please));
				operationButton.setText(R.string.ok);
				passwordEdit.requestFocus();
				break;
		}
		operationButton.setEnabled(false);
	}

	private void initTitleBar()
	{
		LinearLayout right = (LinearLayout) findViewById(R.id.ll_right);
		SlashTextView textView = new SlashTextView(this);
		// In step 2, for example, the counter reads "2" on the left and stepTotal "3" on the
		// right.
		textView.setLeftText(step + "");
		textView.setLeftTextColor(getResources().getColor(R.color.red_fe3000));
		textView.setRightText(stepTotal);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.px100_dip),
				LinearLayout.LayoutParams.MATCH_PARENT);
		right.addView(textView, layoutParams);
	}

	private void submitNewPassword()
	{
		// The checks run in order: empty, format, then match with the confirmation. The first
		// failure shows its toast and stops.
		if (TextUtils.isEmpty(passwordEdit.getText().toString()))
		{
			ToastUtils.showToastById(this, R.string.input_password_please);
		}
		else if(!Validator.isValidPassword(passwordEdit.getText().toString()))
		{
			ToastUtils.showToastById(this, R.string.register_password_matching_fail);
		}
		else if (!(passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())))
		{
			ToastUtils.showToastById(this, R.string.input_password_inconformity);
		}
		else
		{
			BaseRequest<BaseResponse> passwordRequest = new BaseRequest<BaseResponse>(this, BaseResponse.class, "00014");
			passwordRequest.setLoadingVisible(true);
			passwordRequest.setCancelable(true);
			passwordRequest.addParam("account", account);
			passwordRequest.addParam("mobile", mobile);
			// The password is encrypted before sending. The code is the one carried over from step
			// 2 in the extras.
			passwordRequest.addParam("newpwd", EncryptUtil.encrypt(passwordEdit.getText().toString()));
			passwordRequest.addParam("code", verifyCode);
			passwordRequest.setListener(new FindPwdByMobileResultCallback(this));
			passwordRequest.execute();
		}
	}

	private void submitVerifyCode()
	{
		// An empty code and a code that fails isValidSmsCode show the same toast.
		if (TextUtils.isEmpty(verifyCodeEdit.getText().toString()))
		{
			ToastUtils.showToastById(this, R.string.input_verify_code_six_length_please);
		}
		else if(!Validator.isValidSmsCode(verifyCodeEdit.getText().toString()))
		{
			ToastUtils.showToastById(this, R.string.input_verify_code_six_length_please);
		}
		else
		{
			BaseRequest<BaseResponse> verifyCodeRequest = new BaseRequest<BaseResponse>(this, BaseResponse.class,
					"00037");
			verifyCodeRequest.setLoadingVisible(true);
			verifyCodeRequest.setCancelable(true);
			verifyCodeRequest.addParam("account", account);
			verifyCodeRequest.addParam("mobile", mobile);
			// Sends the code as typed. The verifyCode field is only filled when a step 3 instance
			// reads it from the extras.
			verifyCodeRequest.addParam("code", verifyCodeEdit.getText().toString());
			verifyCodeRequest.setListener(new FindPwdByMobileVerifyCallback(this));
			verifyCodeRequest.execute();
		}
	}

	private void submitAccount()
	{
		// Only the typed account is sent here. The mobile number is checked by
		// validateAccountInput but not added to this request.
		if(validateAccountInput())
		{
			BaseRequest<LoginResponse> accountRequest = new BaseRequest<LoginResponse>(this, LoginResponse.class,
					"00034");
			accountRequest.setLoadingVisible(true);
			accountRequest.setCancelable(true);
			accountRequest.addParam("account", accountEdit.getText().toString());
			accountRequest.setListener(new FindPwdByMobileAccountCallback(this));
			accountRequest.execute();
		}
	}

	private boolean validateAccountInput()
	{
		// Returns true only when both fields have text and the mobile number passes isValidPhone.
		// Each failure shows a toast and returns false.
		if (TextUtils.isEmpty(accountEdit.getText().toString()))
		{
			ToastUtils.showToastById(this, R.string.input_account_please);
			return false;
		}
		else if (TextUtils.isEmpty(mobileEdit.getText().toString()))
		{
			ToastUtils.showToastById(this, R.string.input_account_please);
			return false;
		}
		else if (!Validator.isValidPhone(mobileEdit.getText().toString()))
		{
			ToastUtils.showToastById(this, R.string.input_mobile_please);
			return false;
		}
		return true;
	}

	@Override
	protected void initViews()
	{
		setContentView(R.layout.find_pwd_by_mobile_layout);
		setTitle(R.string.find_pwd_by_mobile);
		TitleBarHelper.setupTitleBar(this, 1);
		accountLayout = (LinearLayout) findViewById(R.id.ll_account);
		accountEdit = (LineEditText) findViewById(R.id.ev_account);
		accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		// One watcher serves all five fields. onTextChanged decides which fields matter from the
		// current step.
		accountEdit.addTextWatcher(this);
		mobileEdit = (LineEditText) findViewById(R.id.ev_mobile);
		mobileEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		mobileEdit.addTextWatcher(this);
		verifyCodeLayout = (LinearLayout) findViewById(R.id.ll_get_verify_code);
		sendVerifyHint = (TextView) findViewById(R.id.tv_send_vetify_hint);
		verifyCodeEdit = (LineEditText) findViewById(R.id.ev_msg);
		verifyCodeEdit.addTextWatcher(this);
		getCodeButton = (Button) findViewById(R.id.btn_get_code);
		passwordLayout = (LinearLayout) findViewById(R.id.ll_input_pwd);
		passwordEdit = (LineEditText) findViewById(R.id.ev_password);
		passwordEdit.addTextWatcher(this);
		confirmPasswordEdit = (LineEditText) findViewById(R.id.ev_again_password);
		confirmPasswordEdit.addTextWatcher(this);
		operationButton = (Button) findViewById(R.id.btn_operation);
		bindClickListeners();
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void finish()
	{
		// Stops any countdown started by the step 2 sender when the activity finishes.
		super.finish();
		if (verifyCodeSender != null)
		{
			verifyCodeSender.stopCountdown();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The result code is passed back to the step that started this one, and this step closes
		// too, so the whole chain ends together.
		super.onActivityResult(requestCode, resultCode, data);
		setResult(resultCode);
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_operation:
				// The single operation button does different work depending on the step.
				switch (step)
				{
					case stepAccount:
						submitAccount();
						break;
					case stepVerify:
						submitVerifyCode();
						break;
					case stepPassword:
						submitNewPassword();
						break;
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Invalid extras skip drawing the step, because steps 2 and 3 need the mobile number that
		// parseExtras reads.
		if (!parseExtras())
		{
			ToastUtils.showToastById(this, R.string.init_error);
			finish();
		}
		else
		{
			initTitleBar();
			updateStepView();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// The button state comes from the field contents rather than from s, so a change in any
		// watched field re-checks every field required by the current step.
		switch (step)
		{
			case 1:
				if (!TextUtils.isEmpty(accountEdit.getText()) && !TextUtils.isEmpty(mobileEdit.getText()))
				{
					operationButton.setEnabled(true);
				}
				else
				{
					operationButton.setEnabled(false);
				}
				break;
			case 2:
				if (!TextUtils.isEmpty(verifyCodeEdit.getText()))
				{
					operationButton.setEnabled(true);
				}
				else
				{
					operationButton.setEnabled(false);
				}
				break;
			case 3:
				if (!TextUtils.isEmpty(passwordEdit.getText()) && !TextUtils.isEmpty(confirmPasswordEdit.getText()))
				{
					operationButton.setEnabled(true);
				}
				else
				{
					operationButton.setEnabled(false);
				}
				break;
		}
	}
}
