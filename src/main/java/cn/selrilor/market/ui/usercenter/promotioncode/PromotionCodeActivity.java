/*
 * Shows the user's promotion codes and an explanation text, and leads to the earnings screen.
 * initViews builds the list page, creates a paged loader for the code list and a separate request
 * for the description, then starts both; callbacks fill the list and the explain dialog. User
 * credentials are added to the list request only when the user is fully logged in, and onResume
 * adds them and reloads if the user logged in after the screen opened.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.PromotionCode;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.PromotionCodeDesResponse;
import cn.selrilor.market.proxy.response.PromotionCodeListResponse;
import cn.selrilor.market.ui.mywallet.UseMethodDialogHelper;
import cn.selrilor.market.ui.base.PageLoader;
import cn.selrilor.market.util.DialogUtils;
import cn.selrilor.market.util.TitleBarHelper;
import cn.selrilor.market.view.CustomDialog;

/**
 * 优惠码管理界面类
 *
 */
public class PromotionCodeActivity extends BaseActivity implements View.OnClickListener {
    private PageLoader<PromotionCodeListResponse, PromotionCode> promotionCodeList;
    private BaseRequest<PromotionCodeDesResponse> descRequest;
    private UseMethodDialogHelper explainDialog;
    private CustomDialog loginDialog;
    PromotionCodeListFragment contentView;

    private void bindEarningsButton() {
        findViewById(R.id.btn_earnings).setOnClickListener(this);
    }

    private void addUserParams() {
        // Skips silently when not logged in, so the first list load goes out without uid and
        // token.
        if (UserManager.getInstance().isFullyLoggedIn()) {
            User user = UserManager.getInstance().getUser();
            promotionCodeList.addParam("uid", user.getUid());
            promotionCodeList.addParam("token", user.getToken());
        }
    }

    @Override
    protected void initViews() {
        setTitle(R.string.favorable_code);
        TitleBarHelper.setupTitleBar(this, 3);
        // contentView must exist before initRequests, which hands it to the PageLoader.
        contentView = new PromotionCodeListFragment(this);
        setContentView(contentView.getRootView());

        // Creates promotionCodeList and descRequest, so it must run before load() and execute()
        // below. initExplainDialog then creates explainDialog.
        initRequests();

        // 优惠码列表和描述都开始检索数据
        initExplainDialog();
        bindEarningsButton();
        promotionCodeList.refresh();
        descRequest.execute();
    }

    public void updateExplain(String content) {
        // Content arriving while explainDialog is still null is dropped, not stored.
        if (explainDialog != null)
            explainDialog.setContent(content);
    }


    public void initExplainDialog() {
        explainDialog = new UseMethodDialogHelper(this);
        explainDialog.setTitle(R.string.explain);
        findViewById(R.id.btn_title_right).setVisibility(View.GONE);
    }

    public void initRequests() {
        promotionCodeList = new PageLoader<>(this, contentView,
                new BaseRequest<>(this, PromotionCodeListResponse.class, "00055"));
        addUserParams();
        promotionCodeList.setLoadCallback(new PromotionCodeListCallback(this));
        descRequest = new BaseRequest<>(this, PromotionCodeDesResponse.class, "00061");
        descRequest.setListener(new DescriptionCallback(this));
    }

    @Override
    public void onClick(View v) {
        // The button is disabled and re-enabled within this same call, around the login check.
        v.setEnabled(false);
        if (UserManager.getInstance().isFullyLoggedIn())
            ActivityLauncher.startActivity(this, PromotionCodeEarningsActivity.class);
        else {
            // The login dialog is created once and reused on later taps.
            if (loginDialog == null) {
                loginDialog = DialogUtils.createLoginDialog(this);
            }
            loginDialog.show();
        }
        v.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token parameter marks that credentials were already added, so this reloads only on
        // the first resume after a login; once addUserParams has added the token, the check fails
        // on later resumes. The null check covers a resume before promotionCodeList exists.
        if (promotionCodeList != null && !promotionCodeList.hasParam("token") &&
                UserManager.getInstance().isFullyLoggedIn()) {
            addUserParams();
            promotionCodeList.refresh();
        }
    }

}
