/*
 * Shows the personal authentication form: six text fields for name, ID card, Alipay account,
 * payee, phone and QQ, plus a submit button. initViews wires the views and then asks
 * AuthStatusChecker for the current status, passing a PersonAuthLoadListener that can call back
 * into fillInfo and setInputsEnabled. Pressing submit runs validateInput first, then shows a
 * confirmation dialog whose listeners lead on to submitAuthInfo. finish is overridden so that
 * leaving an unauthenticated form with any typed text asks for confirmation before closing.
 */
package cn.selrilor.market.ui.usercenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.RegexUtils;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.OAuthInfo;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.OAuthInfoResponse;
import cn.selrilor.market.util.DialogUtils;
import cn.selrilor.market.util.FocusUnderlineListener;
import cn.selrilor.market.util.StringUtils;
import cn.selrilor.market.util.TitleBarHelper;
import cn.selrilor.market.view.CustomDialog;

/**
 * 个人认证信息页面
 */
public class PersonAuthInformationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Helper built around this activity that inflates the form layout; its root view becomes the
	 * content view, so every findViewById below depends on it being set first.
	 */
	PersonAuthActionDialog layout;
	private EditText etRealName;
	private EditText etIdCard;
	private EditText etAlipay;
	private EditText etPayee;
	private EditText etPhone;
	private EditText etQq;
	Button btnSubmit;
	private CustomDialog saveDialog;
	private CustomDialog noSaveDialog;
	/**
	 * One listener instance is shared by all six fields.
	 */
	private FocusUnderlineListener focusListener;

	@Override
	protected void initViews() {
		// Passes this activity twice, as the context and as the second constructor argument.
		layout = new PersonAuthActionDialog(this, this,
				R.layout.person_auth_information_layout);
		setContentView(layout.getRootView());

		TitleBarHelper.setupTitleBar(this, 1);
		setTitle(R.string.person_auth_information);

		etRealName = (EditText) findViewById(R.id.et_real_name);
		etIdCard = (EditText) findViewById(R.id.et_idcard);
		etAlipay = (EditText) findViewById(R.id.et_alipay_account);
		etPayee = (EditText) findViewById(R.id.et_payee);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etQq = (EditText) findViewById(R.id.et_qq);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		// Listeners are bound before the status load starts, and after every field has been looked
		// up, since bindListeners dereferences all of them.
		bindListeners();
		loadAuthStatus();
	}

	public void loadAuthStatus() {
		// The null argument and the true flag are passed through unchanged; the result arrives in
		// PersonAuthLoadListener rather than as a return value.
		AuthStatusChecker.checkAuthentication(this, null, true,
				new PersonAuthLoadListener(this));
	}
	
	final void submitAuthInfo() {
        // Sends the trimmed values of all six fields plus the current user's uid and token. The
        // user is read from UserManager at call time, so it must be logged in or getUid throws.
        // Empty QQ is sent as an empty string, because validateInput never checks that field.
        BaseRequest<OAuthInfoResponse> baseRequest = new BaseRequest<OAuthInfoResponse>(
                this, OAuthInfoResponse.class, "00054");
        baseRequest.addParam("uid", UserManager.getInstance().getUser()
                .getUid());
        baseRequest.addParam("token", UserManager.getInstance()
                .getUser().getToken());
        baseRequest
                .addParam("realname", etRealName.getText().toString().trim());
        baseRequest.addParam("cardid", etIdCard.getText().toString().trim());
        baseRequest.addParam("alipay", etAlipay.getText().toString().trim());
        baseRequest.addParam("payee", etPayee.getText().toString().trim());
        baseRequest.addParam("phone", etPhone.getText().toString().trim());
        baseRequest.addParam("qq", etQq.getText().toString().trim());
        baseRequest.setShowToast(true);
        baseRequest.setRetryEnabled(true);
        baseRequest.setListener(new PersonAuthSubmitCallback(this, this));
        baseRequest.execute();
    }
	@Override
	public void finish() {
		User user = UserManager.getInstance().getUser();
		// The prompt appears only when a user exists, is not marked authenticated (any value other
		// than 1), and at least one field is non-blank after trimming. Otherwise the activity
		// closes at once, so an authenticated user's pre-filled, masked data never triggers it.
		if (user != null
				&& user.getIsAuthentication() != 1
				&& (!TextUtils.isEmpty(etRealName.getText().toString().trim())
						|| !TextUtils.isEmpty(etIdCard.getText().toString()
								.trim())
						|| !TextUtils.isEmpty(etAlipay.getText().toString()
								.trim())
						|| !TextUtils.isEmpty(etPayee.getText().toString()
								.trim())
						|| !TextUtils.isEmpty(etPhone.getText().toString()
								.trim()) || !TextUtils.isEmpty(etQq.getText()
						.toString().trim()))) {
			// The dialog is built lazily and reused. Its second listener,
			// PersonAuthRefreshClickListener, is attached alongside the OK label.
			if (noSaveDialog == null) {
				noSaveDialog = DialogUtils.buildTwoButtonDialog(
						this,
						getString(R.string.no_save_auth_info_hint),
						getString(R.string.cancel),
						getString(R.string.ok),
						null,
						new PersonAuthRefreshClickListener(this));
			}
			noSaveDialog.show();
		} else {
			super.finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Moves focus to the button so the field being edited loses focus and its focus listener
		// runs. The button is disabled to block double taps while validating or while the dialog
		// is up.
		btnSubmit.requestFocus();
		btnSubmit.setEnabled(false);
		if (validateInput()) {
			if (saveDialog == null) {
				saveDialog = DialogUtils.buildTwoButtonDialog(
						this,
						getString(R.string.save_auth_info_hint),
						getString(R.string.cancel),
						getString(R.string.submit),
						new PersonAuthEnableClickListener(this),
						new PersonAuthRetryClickListener(this));
			}
			saveDialog.show();
		} else {
			// Re-enabled only on validation failure; on success it stays disabled while the dialog
			// is open.
			btnSubmit.setEnabled(true);
		}
	}

	/**
	 * Checks fields top to bottom and stops at the first failure, showing its toast and focusing
	 * that field. QQ is not checked.
	 */
	boolean validateInput() {
		String realName = etRealName.getText().toString();
		// 真实姓名
		if (TextUtils.isEmpty(realName)) {
			ToastUtils.showToastById(this, R.string.input_real_name_please);
			etRealName.requestFocus();
			return false;
		} else if (!RegexUtils.matchesRegex(realName.trim(), "[\u4e00-\u9fa5]*")
				|| realName.trim().length() > 6) {
			ToastUtils.showToastById(this, R.string.input_real_name_please);
			etRealName.requestFocus();
			return false;
		}
		String idcard = etIdCard.getText().toString();
		// 身份证
		if (TextUtils.isEmpty(idcard)
				|| idcard.trim().length() != 18
				|| !RegexUtils.matchesRegex(idcard.trim(), "[0-9]{17}[a-zA-Z0-9]")) {
			ToastUtils.showToastById(this, R.string.input_right_id_card_please);
			etIdCard.requestFocus();
			return false;
		}
		// 支付宝账号
		if (TextUtils.isEmpty(etAlipay.getText().toString().trim())) {
			ToastUtils.showToastById(this, R.string.input_alipay_please);
			etAlipay.requestFocus();
			return false;
		}
		// 收款人
		if (TextUtils.isEmpty(etPayee.getText().toString().trim())) {
			ToastUtils.showToastById(this, R.string.input_payee_please);
			etPayee.requestFocus();
			return false;
		}
		String phone = etPhone.getText().toString();
		// 手机号
		if (TextUtils.isEmpty(phone.trim())
				|| !RegexUtils.isValidPhone(phone.trim())) {
			ToastUtils.showToastById(this, R.string.input_right_phone_please);
			etPhone.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Writes server values into the fields with their middle parts hidden by asterisks. Each field
	 * is set only when its value is non-empty and, for ID card and phone, has the expected length;
	 * otherwise the field keeps its current text.
	 */
	void fillInfo(OAuthInfo info) {
		// 真实姓名
		if (!TextUtils.isEmpty(info.getRealname())) {
			String realname = info.getRealname();
			// A one-character name is shown unmasked; longer names pass start 1 and end length to
			// StringUtils.maskString.
			if (realname.length() > 1) {
				realname = StringUtils.maskString(realname, 1,
						realname.length());
			}
			etRealName.setText(realname);
		}
		// 身份证
		if (!TextUtils.isEmpty(info.getCardid())
				&& info.getCardid().length() == 18) {
			// Characters 4 to 14 (11 of them) are replaced with 11 asterisks, leaving the first 4
			// and the last 3 visible.
			String cardid = info.getCardid().substring(4, 15);
			etIdCard.setText(info.getCardid().replaceFirst(cardid,
					maskString(cardid.length())));
		}
		// 支付宝账号
		if (!TextUtils.isEmpty(info.getAlipay())) {
			String alipay = info.getAlipay();
			int index = alipay.indexOf("@");
			if (index == -1) {
				index = alipay.length();
			}
			int start = index / 3;
			int end = (index / 3) * 2;
			alipay = StringUtils.maskString(alipay, start, end);
			etAlipay.setText(alipay);
		}
		// 收款人
		if (!TextUtils.isEmpty(info.getPayee())) {
			String payee = info.getPayee();
			if (payee.length() > 1) {
				payee = StringUtils.maskString(payee, 1, payee.length());
			}
			etPayee.setText(payee);
		}
		// 手机号
		if (!TextUtils.isEmpty(info.getPhone())
				&& info.getPhone().length() == 11) {
			// For an 11-digit phone, characters 4 to 8 become 5 asterisks, leaving 4 digits in
			// front and 2 at the end.
			String phone = info.getPhone().substring(4, 9);
			etPhone.setText(info.getPhone().replaceFirst(phone,
					maskString(phone.length())));
		}
		// qq号
		if (!TextUtils.isEmpty(info.getQq())) {
			String qq = info.getQq();
			// The middle third is masked. For example, length 9 gives substring(3, 6), replaced by
			// 3 asterisks. For lengths 1 or 2 both bounds are 0, the group is empty, and the text
			// shows unchanged.
			String qqGroup = qq.substring(info.getQq().length() / 3,
					(info.getQq().length() / 3) * 2);
			etQq.setText(info.getQq().replaceFirst(qqGroup,
					maskString(qqGroup.length())));
		} else {
			// When there is no QQ value, the placeholder hint is cleared.
			etQq.setHint("");
		}
	}

	void setInputsEnabled(boolean isEnabled) {
		etRealName.setEnabled(isEnabled);
		etIdCard.setEnabled(isEnabled);
		etAlipay.setEnabled(isEnabled);
		etPayee.setEnabled(isEnabled);
		etPhone.setEnabled(isEnabled);
		etQq.setEnabled(isEnabled);
	}

	/**
	 * Builds num asterisks; num 0 gives an empty string.
	 */
	private String maskString(int num) {
		StringBuilder str = new StringBuilder();
		for (int i = 0; i < num; i++) {
			str.append("*");
		}
		return str.toString();
	}

	private void bindListeners() {
		focusListener = new FocusUnderlineListener();
		etRealName.setOnFocusChangeListener(focusListener);
		etIdCard.setOnFocusChangeListener(focusListener);
		etAlipay.setOnFocusChangeListener(focusListener);
		etPayee.setOnFocusChangeListener(focusListener);
		etPhone.setOnFocusChangeListener(focusListener);
		etQq.setOnFocusChangeListener(focusListener);
		btnSubmit.setOnClickListener(this);
	}

}
