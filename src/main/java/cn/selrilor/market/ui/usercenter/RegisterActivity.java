/*
 * Quick-registration screen that takes an account and a password, checks them locally, and sends a
 * registration request with the password encrypted. When a user comes back, that user is stored in
 * UserManager and the screen finishes with a success result. initViews wires the fields to
 * separate listener classes, which call back into the package-visible checkAccount and
 * submitRegister. The response returns through RegisterLoginCallback and the static
 * deliverRegisterResponse. This activity's own TextWatcher keeps the submit button enabled only
 * while both fields have text.
 */
package cn.selrilor.market.ui.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.EncryptUtil;
import cn.selrilor.common.util.ThreadPoolManager;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.LineEditText;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.LebiTask;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.LoginResponse;
import cn.selrilor.market.ui.usercenter.lebi.LebiTaskApi;
import cn.selrilor.market.util.TitleBarHelper;
import cn.selrilor.market.util.Validator;

/**
 * 快速注册的界面
 * 
 */
public class RegisterActivity extends BaseActivity implements TextWatcher {

	@SuppressLint("HandlerLeak")
	Handler handler = new RegisterHandler(RegisterActivity.this);
	private LineEditText accountEdit;
	LineEditText passwordEdit;
	private Button submitButton;
	/**
	 * Last account sent for an existence check. It starts empty, so the first valid account always
	 * triggers a check, while repeats of the same text do not.
	 */
	private String lastAccount = "";

	/** 供注册回调调用私有的结果处理 */
	static void deliverRegisterResponse(RegisterActivity activity,
			String username, String password, LoginResponse loginRsp) {
		activity.handleRegisterResponse(username, password, loginRsp);
	}

	/**
	 * Runs ExistsCheckTask on the shared thread pool rather than on the UI thread.
	 */
	private void checkAccountExists(String account) {
		ThreadPoolManager.execute(new ExistsCheckTask(this, account));
	}

	/**
	 * The success toast depends only on res being present. The login itself needs a returned user:
	 * it gets login type 1, the typed username and the plain password, is stored as the current
	 * user, the sign-in task is recorded, and the screen finishes with success=true. Without a
	 * user the screen stays open.
	 */
	private void handleRegisterResponse(String username, String password,
			LoginResponse loginRsp) {
		if (loginRsp.getRes() != null) {
			ToastUtils.showToastById(this, R.string.register_succed);
		}

		User localUser = loginRsp.getInf();
		if (localUser != null) {
			Bundle result = new Bundle();
			result.putBoolean("success", true);
			localUser.setLoginType(1);
			localUser.setLoginName(username);
			localUser.setPassword(password);
			UserManager.getInstance().setUser(localUser);
			LebiTaskApi.doTask(getApplicationContext(), LebiTask.TASK_SIGN_IN);
			finishWithResult(result);
		}
	}

	/**
	 * Checks, in order, empty account, account format, empty password and password format,
	 * toasting only the first failure. Example: an empty account with a bad password reports just
	 * the missing account.
	 */
	private boolean validateInput(String account, String password) {
		if (TextUtils.isEmpty(account)) {
			ToastUtils.showToast(this, getString(R.string.input_account_please));
		} else if (!Validator.isValidUsername(account)) {
			ToastUtils.showToast(this,
					getString(R.string.register_account_matching_fail));
		} else if (TextUtils.isEmpty(password)) {
			ToastUtils.showToast(this,
					getString(R.string.input_password_please));
		} else if (!Validator.isValidPassword(password)) {
			ToastUtils.showToast(this,
					getString(R.string.register_password_matching_fail));

		} else {
			return true;
		}
		return false;
	}

	private void setupInputs() {
		accountEdit.setMaxLength(15);
		accountEdit.setHint(getString(R.string.account_normal));
		accountEdit.setLeftDrawable(R.drawable.people);
		accountEdit.setFocusChangeListener(new RegisterFocusListener(this));
		accountEdit.addTextWatcher(this);

		// 密码输入框
		passwordEdit.setMaxLength(15);
		passwordEdit.setHint(getString(R.string.password));
		passwordEdit.setLeftDrawable(R.drawable.lock);
		passwordEdit
				.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
		passwordEdit.addTextWatcher(this);
		// The password field also gets RegisterInputFilter and a right-hand icon handled by
		// RegisterPasswordToggleListener.
		passwordEdit.setFilters(new InputFilter[] { new RegisterInputFilter(
				this) });
		passwordEdit.setRightDrawable(R.drawable.selector_btn_eye);
		passwordEdit
				.setRightIVOnClickListener(new RegisterPasswordToggleListener(
						this));

	}

	private void bindListeners() {
		submitButton.setOnClickListener(new RegisterSubmitListener(this));
		findViewById(R.id.layout_register).setOnClickListener(
				new RegisterHideKeyboardListener(this));
	}

	/**
	 * lastAccount is updated before the check is queued, so entering the same valid account twice,
	 * e.g. abc123, sends only one check, even if that check fails.
	 */
	final void checkAccount() {
		String currentAccount = accountEdit.getText().toString();
		if (Validator.isValidUsername(currentAccount)
				&& !currentAccount.equals(lastAccount)) {
			lastAccount = currentAccount;
			checkAccountExists(lastAccount);
		}

	}

	/**
	 * Both values are trimmed before validation, so " abc " is sent as "abc". The request carries
	 * the encrypted password, while RegisterLoginCallback receives the plain trimmed one for
	 * storing on the user.
	 */
	final void submitRegister() {
		String username = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		if (validateInput(username, password)) {
			BaseRequest<LoginResponse> request = new BaseRequest<LoginResponse>(
					this, LoginResponse.class, "00002");
			request.setTag(getString(R.string.loading_register));
			request.addParam("account", username);
			request.addParam("password", EncryptUtil.encrypt(password));
			request.setRetryEnabled(true);
			request.setShowToast(true);
			request.setListener(new RegisterLoginCallback(this, username,
					password));
			request.execute();
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.register_layout);
		TitleBarHelper.setupTitleBar(this, 1);
		// The left title view may be absent from the layout, so the back listener is attached only
		// when it exists.
		if (this.findViewById(R.id.tv_title_left) != null) {
			findViewById(R.id.tv_title_left).setOnClickListener(
					new RegisterBackClickListener(this));
		}
		setTitle(R.string.register);

		accountEdit = (LineEditText) findViewById(R.id.ev_account);
		passwordEdit = (LineEditText) findViewById(R.id.ev_pw);
		submitButton = (Button) findViewById(R.id.ok);
		// The fields must be looked up before setupInputs and bindListeners use them.
		setupInputs();

		bindListeners();

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	protected void onPause() {
		AppUtils.onActivityPause(this);
		super.onPause();

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both inputs share this watcher, so a change in either field re-evaluates both.
		if (!TextUtils.isEmpty(accountEdit.getText())
				&& !TextUtils.isEmpty(passwordEdit.getText())) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}

	}

}
