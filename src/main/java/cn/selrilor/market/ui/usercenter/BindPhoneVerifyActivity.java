/*
 * Verifies the phone already bound to the logged-in account as step 1 of 2 before a new number is
 * bound. onCreate reads the user's mobile, closes the screen unless it has exactly 11 characters,
 * and shows it formatted in the hint text, while VerifyCodeManager runs the get-code button.
 * submitCode sends uid, token and the SMS code, and BindPhoneVerifyTask handles the answer. Users
 * with password protection also see a link that opens VerifySecretQuestionActivity for a result,
 * and any result that comes back is passed to this screen's caller before it finishes.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.LineEditText;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.helper.VerifyCodeManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.BaseResponse;
import cn.selrilor.market.util.PhoneUtils;
import cn.selrilor.market.util.TitleBarHelper;
import cn.selrilor.market.view.SlashTextView;

import java.util.HashMap;

/**
 * 验证手机
 */

public class BindPhoneVerifyActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private LineEditText msgEdit;

    private Button nextButton;
    private Button getCodeButton;

    private VerifyCodeManager verifyHelper;
    private User user;
    /**
     * Package-private and set in onCreate from the current user; it is only displayed here in
     * formatted form, never sent with the code.
     */
    String mobile;
    private TextView hintText;
    private TextView updateMobileText;

    private void initVerifyHelper() {
        verifyHelper = new VerifyCodeManager(BindPhoneVerifyActivity.this, getCodeButton, "709385");
        verifyHelper.setInputSource(new BindPhoneVerifyValidator(this));
    }

    /**
     * 步骤显示
     */
    private void addStepIndicator() {
        // 步骤
        LinearLayout LL_right = (LinearLayout) findViewById(R.id.ll_right);
        SlashTextView sTextView = new SlashTextView(this);
        sTextView.setLeftText("1");
        sTextView.setLeftTextColor(getResources().getColor(R.color.red_fe3000));
        sTextView.setRightText("2");
        // 添加到布局中
        LL_right.addView(sTextView, new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.px100_dip), LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initInputs() {
        msgEdit.setHint(getString(R.string.sj_msg_hint));
        msgEdit.addTextWatcher(this);
    }

    /**
     * 查找view
     */
    private void findViews() {
        hintText = (TextView) findViewById(R.id.tv_send_vetify_hint);
        updateMobileText = (TextView) findViewById(R.id.tv_update_bind_mobile);
        // setFlags replaces all paint flags, so anti-aliasing is switched back on right after the
        // underline is set.
        updateMobileText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        updateMobileText.getPaint().setAntiAlias(true);
        nextButton = (Button) findViewById(R.id.btn_next);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        msgEdit = (LineEditText) findViewById(R.id.ev_msg);
    }

    /**
     * 绑定按钮事件
     */
    private void bindClicks() {
        nextButton.setOnClickListener(this);
        updateMobileText.setOnClickListener(this);
        findViewById(R.id.fl_layout).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addStepIndicator();
        user = UserManager.getInstance().getUser();
        mobile = user.getMobile();
        // A missing mobile or one not exactly 11 characters, e.g. 10 digits, shows an error and
        // finishes; the return skips initVerifyHelper, so verifyHelper stays null and finish skips
        // stopCountdown.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ToastUtils.showToastById(this, R.string.init_mobile_error);
            finish();
            return;
        }
        // The link for changing the bound mobile is shown only to users with password protection;
        // for everyone else it keeps its layout visibility.
        if (user.isHasPasswordProtection()) {
        	updateMobileText.setVisibility(View.VISIBLE);
        }
        hintText.setText(String.format(getString(R.string.send_verity_hint), PhoneUtils.formatMobile(mobile)));
        initVerifyHelper();
    }

    private void submitCode() {
        if (TextUtils.isEmpty(msgEdit.getText())) {
            ToastUtils.showToast(this, getString(R.string.sj_msg_hint));
        } else {
            String code = msgEdit.getText().toString();
            // Unlike the bind request, this one carries only uid, token and code.
            HashMap params = new HashMap<>();
            params.put("uid", user.getUid());
            params.put("token", user.getToken());
            params.put("code", code);

            BaseRequest<BaseResponse> verifyCodeRequest = new BaseRequest<BaseResponse>(this, BaseResponse.class, "00037", params);
            verifyCodeRequest.setShowToast(true);
            verifyCodeRequest.setRetryEnabled(true);
            // The request is set to show toasts and allow retries, and its outcome goes to
            // BindPhoneVerifyTask.
            verifyCodeRequest.setListener(new BindPhoneVerifyTask(this, this));
            verifyCodeRequest.execute();
            AppUtils.hideSoftInput(this);
        }
    }

    @Override
    protected void initViews() {
    	setContentView(R.layout.bind_phone_verify_layout);
        setTitle(R.string.bind_phone);
        TitleBarHelper.setupTitleBar(this, 1);
        // 绑定按钮、长度计数、封装EditText、初始化输入框
        findViews();
        bindClicks();
        initInputs();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.hideSoftInput(this);
    }

    @Override
    public void finish() {
        super.finish();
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
        // Only an empty code disables the next button; the code's length is not checked.
        if (TextUtils.isEmpty(msgEdit.getText())) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result, including request code 3 (the secret-question launch in onClick, which
        // ends once the new phone is bound), is passed back to the caller, and this screen finishes.
        setResult(resultCode);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background layout hides the soft keyboard.
            case R.id.fl_layout:
                AppUtils.hideSoftInput(this);
                break;
            case R.id.btn_next:
                submitCode();
                break;
            case R.id.tv_update_bind_mobile:
                Bundle bundle = new Bundle();
                bundle.putInt("step", 1);
                bundle.putString("countStep", "2");
                // The activity is started for a result so that its outcome comes back through
                // onActivityResult.
                ActivityLauncher.startActivityWithExtrasForResult(BindPhoneVerifyActivity.this, VerifySecretQuestionActivity.class, bundle, 3);
                break;
        }
    }
}
