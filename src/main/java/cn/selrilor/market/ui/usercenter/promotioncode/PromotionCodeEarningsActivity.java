/*
 * Shows the user's promotion-code earnings and links to the bill list and to applying for a
 * withdrawal. On creation it sends one earnings request with retry enabled, handled by an
 * EarningsCallback given this activity. The screen requires a full login: both the initial request
 * and every onResume close it with a toast when the user is not fully logged in.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.RollTextView;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.EarningsResponse;
import cn.selrilor.market.ui.usercenter.AuthStatusChecker;
import cn.selrilor.market.util.TitleBarHelper;
import cn.selrilor.market.view.CustomDialog;

/**
 * 优惠码收益查询界面类
 *
 */
public class PromotionCodeEarningsActivity extends BaseActivity implements View.OnClickListener {
    CustomDialog loginDialog;
    RollTextView yesterdayMoney;
    RollTextView todayMoney;

    private void bindClickListeners() {
        findViewById(R.id.btn_apply_for).setOnClickListener(this);
        findViewById(R.id.ll_content).setOnClickListener(this);
    }

    private void requestEarnings() {
        // 请求优惠码收益信息
        if (UserManager.getInstance().isFullyLoggedIn()) {
            User user = UserManager.getInstance().getUser();
            BaseRequest<EarningsResponse> earnings = new BaseRequest<>(this, EarningsResponse.class, "00052");
            earnings.addParam("token", user.getToken());
            earnings.addParam("uid", user.getUid());
            earnings.addParam("type", "money");
            // Retry is always on here, unlike the withdraw-info query, which enables it only when
            // its caller asks.
            earnings.setRetryEnabled(true);
            earnings.setListener(new EarningsCallback(this, this));
            earnings.execute();
        } else {
            ToastUtils.showToastById(this, R.string.no_login);
            finish();
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.promotion_code_earnings_layout);

        TitleBarHelper.setupTitleBar(this, 1);
        setTitle(R.string.earnings);

        yesterdayMoney = (RollTextView) findViewById(R.id.rtv_yesterday_money);
        todayMoney = (RollTextView) findViewById(R.id.rtv_today_money);

        bindClickListeners();
        requestEarnings();
    }

    @Override
    public void onClick(View v) {
        // Tapping the content area opens PCBillMainActivity. The apply button first runs an
        // authentication check, passing the tapped view, and hands the outcome to
        // WithdrawCallback2. Other ids do nothing.
        switch (v.getId()) {
            case R.id.ll_content:
                ActivityLauncher.startActivity(this, PCBillMainActivity.class);
                break;

            case R.id.btn_apply_for:
                AuthStatusChecker.checkAuthentication(this, v, false, new WithdrawCallback2(this));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a user who logs out elsewhere and returns here sees this
        // screen close.
        if (!UserManager.getInstance().isFullyLoggedIn()) {
            ToastUtils.showToastById(this, R.string.no_login);
            finish();
        }
    }
}
