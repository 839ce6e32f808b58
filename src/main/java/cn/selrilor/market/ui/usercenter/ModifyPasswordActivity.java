/*
 * Changes the logged-in user's password. The old and new values are checked, encrypted and sent
 * with the user's uid and token as request 00014, and the submit button is enabled only while both
 * fields hold text. The new-password field also carries an input filter and an eye icon with its
 * own click listener.
 */
package cn.selrilor.market.ui.usercenter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.EncryptUtil;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.LineEditText;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.LoginResponse;
import cn.selrilor.market.util.TitleBarHelper;

import java.util.HashMap;
import java.util.regex.Pattern;

public class ModifyPasswordActivity extends BaseActivity implements TextWatcher {
	private LineEditText oldPwdEdit;
	LineEditText newPwdEdit;
	private Button submitButton;

	/**
	 * Returns true only when both values are non-empty and the new one is 6 to 15 ASCII letters or
	 * digits, toasting the first failing check. Example: "abc12" fails on length and "abc_123"
	 * fails on the underscore, while "abc123" passes. The old password is not checked against any
	 * pattern.
	 */
	private boolean validatePasswords(String oldPwd, String newPwd) {

		if (TextUtils.isEmpty(oldPwd)) {
			ToastUtils.showToast(this, getString(R.string.old_pw_hint));

		} else if (TextUtils.isEmpty(newPwd)) {
			ToastUtils.showToast(this, getString(R.string.new_pw_hint));
		} else if (!Pattern.compile("^[a-zA-Z0-9]{6,15}$").matcher(newPwd)
				.find()) {
			ToastUtils.showToast(this,
					getString(R.string.register_password_matching_fail));
		} else {
			return true;
		}
		return false;
	}

	private void setupEditFields() {
		oldPwdEdit.setHint(getString(R.string.old_pw_hint));
		oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The 15-character cap matches the top of the 6-15 range in validatePasswords.
		oldPwdEdit.setMaxLength(15);
		oldPwdEdit.addTextWatcher(this);
		newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPwdEdit.setMaxLength(15);
		newPwdEdit.setHint(getString(R.string.new_pw_hint));
		newPwdEdit.addTextWatcher(this);
		newPwdEdit.setRightDrawable(R.drawable.selector_btn_eye);
		newPwdEdit
				.setFilters(new InputFilter[] { new PasswordInputFilter(this) });
		newPwdEdit
				.setRightIVOnClickListener(new PasswordVisibilityToggleListener(
						this));
	}

	private void findViews() {
		oldPwdEdit = (LineEditText) findViewById(R.id.ev_old);
		newPwdEdit = (LineEditText) findViewById(R.id.ev_new);
		submitButton = (Button) findViewById(R.id.btn_ok);
	}

	final void submitChangePassword() {
		// Both values are trimmed before validation and encryption, so " abc123 " is sent as
		// "abc123".
		String oldPwd = oldPwdEdit.getText().toString().trim();
		String newPwd = newPwdEdit.getText().toString().trim();
		if (validatePasswords(oldPwd, newPwd)) {
			UserManager um = UserManager.getInstance();
			// Stops with a login-expired toast when UserManager does not report the user as
			// authenticated, before any uid or token is read.
			if (!um.isAuthenticated()) {
				ToastUtils.showToast(this, "登录过期，请重新登录");
				return;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", um.getUser().getUid());
			params.put("token", um.getUser().getToken());
			params.put("oldpwd", EncryptUtil.encrypt(oldPwd));
			params.put("newpwd", EncryptUtil.encrypt(newPwd));
			BaseRequest<LoginResponse> request = new BaseRequest<LoginResponse>(this,
					LoginResponse.class, "00014", params);
			request.setListener(new ModifyPasswordCallback(this, this));
			request.setShowToast(true);
			request.execute();
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.change_password_layout);
		TitleBarHelper.setupTitleBar(this, 1);
		findViewById(R.id.layout).setOnClickListener(
				new ModifyPasswordHideKeyboardListener(this));
		setTitle(R.string.modify_password);
		findViews();
		setupEditFields();
		submitButton
				.setOnClickListener(new ModifyPasswordSubmitListener(this));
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
		super.onPause();
		// Here super.onPause runs first and the keyboard is hidden afterwards.
		AppUtils.hideKeyboard(this);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Either field being empty disables submit; the pattern check waits for the click.
		if (TextUtils.isEmpty(oldPwdEdit.getText())
				|| TextUtils.isEmpty(newPwdEdit.getText())) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
	}

}
