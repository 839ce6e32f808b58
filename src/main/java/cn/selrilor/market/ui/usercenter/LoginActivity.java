/*
 * Signs a user in, either with account and password or through the QQ and Sina login objects, and
 * hands the outcome back to the calling screen in a result bundle. When the stored user has login
 * type one, the screen opens in a remembered mode that hides the account field and shows the saved
 * name and avatar; the switch-account link returns to the full form. Every sign-in path sends
 * request 00001, and onLoginResponse saves the user through UserManager and closes with success.
 * Two bottom dialogs, built on first use, offer password recovery and the third-party sign-ins.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.EncryptUtil;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.CircleImageView;
import cn.selrilor.common.view.LineEditText;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.LebiTask;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.LoginResponse;
import cn.selrilor.market.ui.usercenter.lebi.LebiTaskApi;
import cn.selrilor.market.util.TitleBarHelper;
import cn.selrilor.market.view.CustomDialog;

import com.sina.weibo.sdk.openapi.SinaLogin;
import com.tencent.QQLogin;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {
	private LineEditText accountEdit, passwordEdit;
	private Button loginButton, registerButton;
	private TextView switchAccountView, nameView;
	private View photoLayout;
	private CircleImageView photoView;
	private UserManager userManager;
	private CustomDialog forgetPwdDialog, otherSignInDialog;
	private SinaLogin sinaLogin;
	private QQLogin qqLogin;
	/**
	 * 1 marks account and password login and is set by doLogin; onLoginResponse treats any other
	 * value as a third-party login that must arrive with an empty login name.
	 */
	int loginType = 1;

	/**
	 * Builds the form for a third-party login: loginType as a string, plus openid, nickname,
	 * gender and avator taken from the arguments.
	 */
	final HashMap<String, String> buildThirdPartyParams(String name,
			String avator, String sex, String openId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", loginType + "");
		params.put("openid", openId);
		params.put("nickname", name);
		params.put("gender", sex);
		params.put("avator", avator);
		return params;
	}

	/**
	 * The success toast depends only on getRes being non-null, but the user is saved only when the
	 * login name fits the login type. Example: doLogin with "tom" gives type 1 and a name, so the
	 * user is stored, the sign-in task is reported and the screen closes with success=true. A
	 * third-party call passes "" with another type and also succeeds, while type 1 with "" shows
	 * login_error and the screen stays open.
	 */
	void onLoginResponse(String loginName, LoginResponse response) {
		if (response.getRes() != null)
			ToastUtils.showToastById(this, R.string.login_succed);
		User user = response.getInf();
		if (user != null) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("success", true);
			if (TextUtils.isEmpty(loginName) && loginType == 1
					|| (!TextUtils.isEmpty(loginName) && loginType != 1)) {
				ToastUtils.showToastById(this, R.string.login_error);
			} else {
				user.setLoginName(loginName);
				user.setLoginType(loginType);
				UserManager.getInstance().setUser(user);
				LebiTaskApi.doTask(getApplicationContext(), LebiTask.TASK_SIGN_IN);
				finishWithResult(bundle);
			}

		}

	}

	private void sendLoginRequest(String loginName,
			Map<String, String> loginParams) {
		sendLoginRequestWithFlag(loginName, loginParams, true);
	}

	/**
	 * Builds request 00001 around the given parameters with a loading label, retries and error
	 * toasts; the callback receives loginName so onLoginResponse can store it.
	 */
	private void sendLoginRequestWithFlag(String loginName,
			Map<String, String> loginParams, boolean flag) {
		BaseRequest<LoginResponse> request = new BaseRequest<LoginResponse>(
				this, LoginResponse.class, "00001", loginParams);
		request.setListener(new LoginRequestCallback(this, loginName));
		request.setTag(getString(R.string.loading_login));
		request.setRetryEnabled(true);
		request.setShowToast(true);
		request.execute();
	}

	/**
	 * Third-party logins go out with an empty login name, which onLoginResponse requires for any
	 * type other than 1.
	 */
	void sendThirdPartyLogin(
			Map<String, String> params,
			boolean flag) {
		sendLoginRequestWithFlag("", params, flag);
	}

	/**
	 * true hides the account field and shows the photo area, filling in name and avatar only when
	 * a user is logged in; false brings back an empty account field. Both branches clear the
	 * password and move focus to the field to be typed next.
	 */
	private void switchLoginMode(boolean isSwitch) {
		if (isSwitch) {
			photoLayout.setVisibility(View.VISIBLE);
			if (userManager.isLoggedIn()) {
				nameView.setText(userManager.getUser().getLoginName());
				new AvatarPicker(this, photoView).showAvatar();
			}
			accountEdit.setVisibility(View.GONE);
			passwordEdit.setText("");
			switchAccountView.setVisibility(View.VISIBLE);
			passwordEdit.requestFocus();
		} else {
			accountEdit.requestFocus();
			accountEdit.setVisibility(View.VISIBLE);
			accountEdit.setText("");
			passwordEdit.setText("");
			photoLayout.setVisibility(View.GONE);
			switchAccountView.setVisibility(View.GONE);
		}
	}

	private void initQqLogin() {
		qqLogin = new QQLogin(this);
		qqLogin.setmQQlLoginListener(new QqLoginCallback(this));
	}

	private void initSinaLogin() {
		sinaLogin = new SinaLogin(this);
		sinaLogin.setSinaLoginListener(new SinaLoginCallback(this));
	}

	/**
	 * Both fields are capped at 15 characters, and the password field's right-hand text carries
	 * the forgot-password label with its own click listener.
	 */
	private void initInputViews() {
		accountEdit = (LineEditText) findViewById(R.id.ev_account);
		passwordEdit = (LineEditText) findViewById(R.id.ev_pw);
		accountEdit.setMaxLength(15);
		accountEdit.setHint(getString(R.string.input_account_please));
		accountEdit.setLeftDrawable(R.drawable.people);
		accountEdit.addTextWatcher(this);
		passwordEdit.setMaxLength(15);
		passwordEdit.setHint(getString(R.string.input_password_please));
		passwordEdit.setLeftDrawable(R.drawable.lock);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.addTextWatcher(this);
		passwordEdit.setRightText(R.string.login_forget_password);
		passwordEdit.setRightTVOnClickListener(new LoginClickListener(this));
	}

	private void bindListeners() {
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		switchAccountView.setOnClickListener(this);
		this.findViewById(R.id.login_layout).setOnClickListener(
				new LoginHideKeyboardListener(this));
	}

	/**
	 * Reports a cancelled login with success=false, isLoginBack=true and the home tab id as
	 * resultSelect, then closes explicitly.
	 */
	private void cancelLogin() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("success", false);
		bundle.putBoolean("isLoginBack", true);
		bundle.putInt("resultSelect", R.id.hucn_main_bottom_home);
		setResultAndMaybeFinish(0, bundle, false);
		finish();
	}

	private void dismissForgetPwdDialog() {
		forgetPwdDialog.dismiss();
	}

	/**
	 * The recovery screen is launched before the dialog is dismissed; these methods are reached
	 * only from that dialog's buttons, so forgetPwdDialog exists by then.
	 */
	private void openFindPwdBySecretQuestion() {
		ActivityLauncher.startActivity(this,
				FindPwdBySecretQuestionActivity.class);
		dismissForgetPwdDialog();
	}

	private void openFindPwdByMobile() {
		ActivityLauncher.startActivity(this, FindPwdByMobileActivity.class);
		dismissForgetPwdDialog();
	}

	/**
	 * Built once on first use and reused afterwards; its QQ and Sina buttons route to this
	 * activity's onClick.
	 */
	private void showOtherSignInDialog() {
		if (otherSignInDialog == null) {
			otherSignInDialog = new CustomDialog(this,
					R.style.HUCNDialogStyle);
			otherSignInDialog.setCanceledOnTouchOutside(true);
			otherSignInDialog
					.setAnimationStyle(R.style.bootom_in_and_out_to_paran_anim);
			View view = inflateLayout(R.layout.dialog_other_sign_in);
			view.findViewById(R.id.btn_qq_sign_in).setOnClickListener(this);
			view.findViewById(R.id.btn_sina_sign_in).setOnClickListener(this);

			otherSignInDialog.setContentView(view);
			otherSignInDialog.setupWindow();
			otherSignInDialog
					.setGravity(Gravity.BOTTOM);
		}
		otherSignInDialog.show();
	}

	/**
	 * The same lazy, reused bottom dialog as the sign-in one; its three buttons route to onClick.
	 */
	final void showForgetPwdDialog() {
		if (forgetPwdDialog == null) {
			forgetPwdDialog = new CustomDialog(this,
					R.style.HUCNDialogStyle);
			forgetPwdDialog.setCanceledOnTouchOutside(true);
			forgetPwdDialog.setAnimationStyle(R.style.bootom_in_and_out_to_paran_anim);
			View view = inflateLayout(R.layout.dialog_forget_pwd_layout);
			view.findViewById(R.id.btn_find_pwd_by_mobile).setOnClickListener(
					this);
			view.findViewById(R.id.btn_find_pwd_by_secret_question)
					.setOnClickListener(this);
			view.findViewById(R.id.btn_cancel).setOnClickListener(this);

			forgetPwdDialog.setContentView(view);
			forgetPwdDialog.setupWindow();
			forgetPwdDialog.setGravity(Gravity.BOTTOM);
		}
		forgetPwdDialog.show();
	}

	private void openRegister() {
		ActivityLauncher.startActivityWithExtras(this,
				RegisterActivity.class, null);
	}

	private void doLogin() {
		String account = "";
		// In remembered mode the account comes from the stored user; if nobody is logged in it
		// stays "", and onLoginResponse later rejects that type-1 empty name with login_error.
		if (accountEdit.getVisibility() == View.VISIBLE) {
			account = accountEdit.getText().toString();
			if (TextUtils.isEmpty(account)) {
				ToastUtils.showToast(this,
						getString(R.string.input_account_please));
				return;
			}

		} else {
			if (userManager.isLoggedIn()) {
				account = userManager.getUser().getLoginName();
			}
		}
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(password)) {
			ToastUtils.showToast(this,
					getString(R.string.input_password_please));
		} else {
			// Set to 1 so onLoginResponse treats this as a password login, whatever value the
			// field held before.
			loginType = 1;
			AppUtils.hideKeyboard(this);
			HashMap<String, String> loginParams = new HashMap<String, String>();
			// Spaces are stripped from account and password before sending, while loginName keeps
			// them: " tom" is sent as "tom" but stored as " tom".
			loginParams.put("account", account.replaceAll(" ", ""));
			loginParams.put("password",
					EncryptUtil.encrypt(password.replaceAll(" ", "")));
			sendLoginRequest(account, loginParams);
		}
	}

	/**
	 * Starts the provider's login and closes the dialog; the outcome arrives through the listener
	 * set in initSinaLogin or initQqLogin.
	 */
	private void loginWithSina() {
		sinaLogin.login();
		dismissOtherSignInDialog();
	}

	private void loginWithQQ() {
		qqLogin.login();
		dismissOtherSignInDialog();
	}

	/**
	 * Reached only from the sign-in dialog's buttons, so the dialog exists here.
	 */
	private void dismissOtherSignInDialog() {
		otherSignInDialog.dismiss();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.login_layout);
		TitleBarHelper.setupTitleBar(this, 2);
		// The title-bar views are wired only when the layout provides them.
		if (findViewById(R.id.tv_title_left) != null) {
			findViewById(R.id.tv_title_left).setOnClickListener(this);
		}
		if (findViewById(R.id.ib_title_right) != null) {
			findViewById(R.id.ib_title_right).setOnClickListener(this);
		}
		setTitle(R.string.login);
		initInputViews();
		this.loginButton = (Button) this.findViewById(R.id.btn_ok);
		this.registerButton = (Button) findViewById(R.id.btn_register);
		this.switchAccountView = (TextView) findViewById(R.id.tv_switch_account);
		this.nameView = (TextView) findViewById(R.id.tv_name);
		this.photoView = (CircleImageView) findViewById(R.id.civ_photo);
		this.photoLayout = findViewById(R.id.ll_photo);
		this.userManager = UserManager.getInstance();
		// Starts in remembered mode when the stored user has login type one.
		switchLoginMode(userManager.isLoginTypeOne());
		bindListeners();
		initSinaLogin();
		initQqLogin();

	}

	@Override
	protected void onSubActivityResult(Intent data) {
		super.onSubActivityResult(data);
		// When a sub-screen reports back, the caller's original extras are returned with success
		// and isLoginBack set to true.
		Bundle bundle = new Bundle();
		if (getIntent() != null && getIntent().getExtras() != null)
			bundle = getIntent().getExtras();
		bundle.putBoolean("success", true);
		bundle.putBoolean("isLoginBack", true);
		finishWithResult(bundle);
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
		// Every result is also handed to sinaLogin.
		sinaLogin.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_left:
			cancelLogin();
			break;
		case R.id.btn_ok:
			doLogin();
			break;
		case R.id.btn_find_pwd_by_mobile:
			openFindPwdByMobile();
			break;
		case R.id.btn_find_pwd_by_secret_question:
			openFindPwdBySecretQuestion();
			break;
		case R.id.btn_cancel:
			dismissForgetPwdDialog();
			break;
		case R.id.btn_qq_sign_in:
			loginWithQQ();
			break;
		case R.id.btn_sina_sign_in:
			loginWithSina();
			break;
		case R.id.ib_title_right:
			showOtherSignInDialog();
			break;
		case R.id.tv_switch_account:
			switchLoginMode(false);
			break;
		case R.id.btn_register:
			openRegister();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back records the home tab as resultSelect without a success flag and leaves the key
			// itself to super.onKeyDown.
			Bundle bundle = new Bundle();
			bundle.putInt("resultSelect", R.id.hucn_main_bottom_home);
			setResultAndMaybeFinish(0, bundle, false);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The keyboard is hidden before super.onPause whenever the screen leaves the foreground.
		AppUtils.hideKeyboard(this);
		super.onPause();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads as (account shown and empty) or password empty, so in remembered mode only the
		// password decides.
		if (accountEdit.isShown() && TextUtils.isEmpty(accountEdit.getText())
				|| TextUtils.isEmpty(passwordEdit.getText())) {
			loginButton.setEnabled(false);
		} else {
			loginButton.setEnabled(true);
		}
	}
}
