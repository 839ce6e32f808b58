/*
 * Binds a mobile number to the logged-in account. The user enters the number and an SMS code,
 * VerifyCodeManager drives the get-code button and its countdown, and submitBind sends uid, token,
 * mobile and code in one request whose result goes to BindPhoneTask. When started with a step
 * extra, after the old phone has been verified, the screen adds a 2-of-2 step badge and resets the
 * send-code cooldown. The next button is enabled only while both inputs are non-empty, and finish
 * stops the countdown.
 */
package cn.selrilor.market.ui.usercenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.LineEditText;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.SendCodeCooldown;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.helper.VerifyCodeManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.BaseResponse;
import cn.selrilor.market.view.SlashTextView;
import cn.selrilor.market.util.TitleBarHelper;

import java.util.HashMap;

/**
 * 绑定手机界面
 */
public class BindPhoneActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private LineEditText msgEdit;
    /**
     * codeEdit takes the mobile number (numeric, at most 11 characters) and msgEdit takes the SMS
     * code; codeEdit is package-private.
     */
    LineEditText codeEdit;

    private Button nextButton;
    private Button getCodeButton;
    VerifyCodeManager verifyHelper;

    /**
     * Set only in onCreate, when the launching intent carries a step extra.
     */
    boolean hasStep = false;//从验证旧手机的步骤跳过来的

    private void initVerifyHelper() {
        // The manager is handed getCodeButton, so findViews must already have run when onCreate
        // calls this.
        verifyHelper = new VerifyCodeManager(BindPhoneActivity.this, getCodeButton, "503001");
        verifyHelper.setInputSource(new BindPhoneValidator(this));
    }

    /**
     * 从验证旧手机步骤跳过来，加上步骤显示
     */
    private void addStepIndicator() {
        // 步骤
        LinearLayout LL_right = (LinearLayout) findViewById(R.id.ll_right);
        SlashTextView sTextView = new SlashTextView(this);
        // The badge reads 2 of 2 with the current step in red; the mobile hint set just below must
        // come after initInputs, which would otherwise replace it with the generic prompt.
        sTextView.setLeftText("2");
        sTextView.setLeftTextColor(getResources().getColor(R.color.red_fe3000));
        sTextView.setRightText("2");
        codeEdit.setHint(getString(R.string.input_new_mobile_please));
        // 添加到布局中
        LL_right.addView(sTextView, new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.px100_dip), LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initInputs() {
        codeEdit.setHint(getString(R.string.input_mobile_please));//手机号hint
        msgEdit.setHint(getString(R.string.sj_msg_hint));

        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The 11-character limit matches the length check in submitBind.
        codeEdit.setMaxLength(11);
        codeEdit.addTextWatcher(this);
        msgEdit.addTextWatcher(this);
    }

    /**
     * 查找view
     */
    private void findViews() {
        nextButton = (Button) findViewById(R.id.btn_next);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        msgEdit = (LineEditText) findViewById(R.id.ev_msg);
        codeEdit = (LineEditText) findViewById(R.id.ev_code);
    }

    /**
     * 绑定按钮事件
     */
    private void bindClicks() {
        nextButton.setOnClickListener(this);
        findViewById(R.id.layout).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("step")) {
            hasStep = true;
            addStepIndicator();
            // The send-code cooldown is cleared before initVerifyHelper builds the code manager.
            SendCodeCooldown.resetCooldown();
        }
        initVerifyHelper();
    }

    private void submitBind() {
        // An empty code is reported first; then a mobile that is empty or not exactly 11
        // characters, e.g. 10 digits, shows the get-code-first message, and no request is sent in
        // either case.
        if (TextUtils.isEmpty(msgEdit.getText())) {
            ToastUtils.showToast(this, getString(R.string.sj_msg_hint));
        } else if (TextUtils.isEmpty(codeEdit.getText()) || codeEdit.getText().length() != 11) {
            ToastUtils.showToast(this, getString(R.string.sj_get_code_first));
        } else {
            // The get-code button gets its label back and is enabled again before the bind request
            // goes out.
            getCodeButton.setText(getString(R.string.sj_get_code));
            getCodeButton.setEnabled(true);

            String mobile = codeEdit.getText().toString();
            String code = msgEdit.getText().toString();
            User user = UserManager.getInstance().getUser();

            HashMap params = new HashMap<>();
            params.put("uid", user.getUid());
            params.put("token", user.getToken());
            params.put("mobile", mobile);
            params.put("code", code);

            // The request is set to show toasts and allow retries, and BindPhoneTask receives the
            // user and the submitted mobile along with this activity.
            BaseRequest<BaseResponse> bindPhoneRequest = new BaseRequest<BaseResponse>(this, BaseResponse.class, "00017", params);
            bindPhoneRequest.setShowToast(true);
            bindPhoneRequest.setRetryEnabled(true);
            bindPhoneRequest.setListener(new BindPhoneTask(this, this, user, mobile));
            bindPhoneRequest.execute();
            AppUtils.hideSoftInput(this);
        }
    }

    @Override
    protected void initViews() {
    	setContentView(R.layout.bind_phone_layout);
        setTitle(R.string.bind_phone);
        TitleBarHelper.setupTitleBar(this, 1);
        // 绑定按钮、长度计数、封装EditText、初始化输入框
        findViews();
        bindClicks();
        initInputs();
        // The login check runs after the views are set up; a logged-out user gets an error toast
        // and the screen closes.
        if (!UserManager.getInstance().isLoggedIn()) {
            ToastUtils.showToastById(this, R.string.init_error);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.hideSoftInput(this);
    }

    @Override
    public void finish() {
        super.finish();
        // verifyHelper stays null until initVerifyHelper runs, so the countdown is stopped only
        // when a helper exists.
        if (verifyHelper != null) {
            verifyHelper.stopCountdown();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptiness is checked here; the exact 11-character mobile rule is enforced in
        // submitBind.
        boolean correct = !TextUtils.isEmpty(msgEdit.getText()) && !TextUtils.isEmpty(codeEdit.getText());

        nextButton.setEnabled(correct);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Result code 0 is Activity.RESULT_CANCELED.
        setResult(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background layout hides the soft keyboard.
            case R.id.layout:
                AppUtils.hideSoftInput(this);
                break;
            case R.id.btn_next:
                submitBind();
                break;
            default:
                break;
        }
    }
}
