/*
 * Runs the withdraw form. On start it queries the user's withdraw state, and the button submits a
 * withdrawal once both the account and amount fields are filled. The query and the submission use
 * the same request, told apart by the op parameter (query or empty), and the op is kept in
 * currentOp so WithdrawDepositView.reload can repeat the last call. WithdrawCallback and
 * AlipayVerifyCallback write back into this activity's package-visible fields and its state page.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.model.WithdrawDepost;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.WithdrawDepostResponse;
import cn.selrilor.market.ui.usercenter.AuthStatusChecker;
import cn.selrilor.market.util.FocusUnderlineListener;
import cn.selrilor.market.util.TitleBarHelper;

/**
 * 申请提现界面类
 *
 */
public class PCWithdrawDepositActivity extends BaseActivity implements View.OnClickListener {
    EditText amountEdit;
    EditText alipayEdit;
    Button applyButton;
    WithdrawDepost withdrawInfo;
    WithdrawDepositView helperView;

    private final String opParamName = "op";
    private final String queryOp = "query";

    /**
     * Starts empty and is overwritten by every requestWithdrawInfo call, before the login check.
     */
    String currentOp = "";

    /**
     * 查询或申请提现
     * @param op 操作类型 query查询 提现无值
     * @param retry 是否自动添加重试机制
     */
    void requestWithdrawInfo(String op, boolean retry) {
        currentOp = op;

        // A user not fully logged in gets a toast and the screen closes, so no request is sent.
        if (UserManager.getInstance().isFullyLoggedIn()) {
            User user = UserManager.getInstance().getUser();
            BaseRequest<WithdrawDepostResponse> query = new BaseRequest<>(this, WithdrawDepostResponse.class, "00058");
            query.addParam("token", user.getToken());
            query.addParam("uid", user.getUid());
            query.addParam(opParamName, op);
            query.setShowToast(true);
            query.setCancelable(false);
            if (retry) {
                query.setRetryEnabled(true);
            }
            // The op is captured in the callback, so each response is handled by the op of its own
            // request even if currentOp changes meanwhile.
            query.setListener(new WithdrawCallback(this, this, op));
            query.execute();
        } else {
            ToastUtils.showToastById(this, R.string.no_login);
            finish();
        }
    }

    private void bindListeners() {
        FocusUnderlineListener focusListener = new FocusUnderlineListener();
        alipayEdit.setOnFocusChangeListener(focusListener);
        amountEdit.setOnFocusChangeListener(focusListener);
        applyButton.setOnClickListener(this);
    }

    private void validateAndSubmit() {
        // The account field is checked first, so with both fields empty only its message shows and
        // it takes focus.
        if (TextUtils.isEmpty(alipayEdit.getText().toString())) {
            alipayEdit.requestFocus();
            ToastUtils.showToastById(this, R.string.input_alipay_please);
        } else if (TextUtils.isEmpty(amountEdit.getText().toString())) {
            amountEdit.requestFocus();
            ToastUtils.showToastById(this, R.string.input_withdraw_deposit_please);
        } else {
            // 申请提现
            requestWithdrawInfo("", true);
        }
    }

    @Override
    protected void initViews() {
        helperView = new WithdrawDepositView(this, this, R.layout.withdraw_deposit_layout);
        setContentView(helperView.getRootView());

        TitleBarHelper.setupTitleBar(this, 1);
        setTitle(R.string.apply_for_withdraw_deposit);

        alipayEdit = (EditText) findViewById(R.id.et_alipay_account);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        applyButton = (Button) findViewById(R.id.btn_apply_for);

        bindListeners();

        // 查询提现信息
        requestWithdrawInfo(queryOp, false);
    }

    /**
     * 检查是否绑定了支付宝账号
     */
    public void checkAlipayAccount() {
        // WithdrawCallback calls this after a query returns a nonzero state.
        AuthStatusChecker.checkAuthentication(this, null, true, new AlipayVerifyCallback(this));
    }

    @Override
    public void onClick(View v) {
        validateAndSubmit();
    }
}
