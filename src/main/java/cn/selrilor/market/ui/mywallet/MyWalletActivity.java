/*
 * Wallet home screen with one entry row for red envelopes and one for coupons. onCreate decides
 * how to start. With a login extra, it shows the loading layout and verifies that login through
 * LoginChecker, and MyWalletListener receives the result. With only a stored token, it goes
 * straight to loadWallet, and with neither it toasts and finishes. loadWallet sends request 00029,
 * which MyWalletCallback answers. Other classes use showWallet to switch to the content and
 * setItemMessage to fill a row's message.
 */
package cn.selrilor.market.ui.mywallet;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.Wallet;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.WalletResponse;
import cn.selrilor.market.ui.usercenter.menu.MenuAdapter;
import cn.selrilor.market.ui.usercenter.menu.MenuItem;
import cn.selrilor.market.util.LoginChecker;
import cn.selrilor.market.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包页面
 */
public class MyWalletActivity extends BaseActivity {
    private LinearLayout walletLayout;
    private LinearLayout loadingLayout;
    private MenuAdapter menuAdapter;
    /**
     * Package-visible, so the callbacks in this package can store or read it.
     */
    Wallet wallet;
    // 是否由外部传入了登录信息
    private boolean isLoggedIn = false;

    /**
     * index picks a row from menuAdapter. The message view is made visible only when it is filled,
     * so rows never given a message keep their layout visibility.
     */
    void setItemMessage(int index, String message) {
        TextView textView = (TextView) menuAdapter.getItemView(index).findViewById(R.id.tv_message);
        textView.setText(message);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Static forwarder to setItemMessage on the given activity.
     */
    static void access$2700(MyWalletActivity activity, int index, String message) {
        activity.setItemMessage(index, message);
    }

    // 显示加载中页面
    private void showLoading() {
        // 8 and 0 are View.GONE and View.VISIBLE: the wallet content is removed from layout while
        // the loading view shows. It relies on initViews having already found both layouts.
        walletLayout.setVisibility(8);
        loadingLayout.setVisibility(0);
    }

    /**
     * The reverse of showLoading.
     */
    final void showWallet() {
        // 显示钱包主页
        walletLayout.setVisibility(0);
        loadingLayout.setVisibility(8);
    }

    final void loadWallet() {
        UserManager userManager = UserManager.getInstance();
        // Without an authenticated user, the screen toasts init_error and closes instead of
        // sending the request.
        if (!userManager.isAuthenticated()) {
            ToastUtils.showToastById(this, R.string.init_error);
            finish();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // getUser() is read twice, on the assumption that isAuthenticated guarantees a non-null
        // user.
        params.put("token", userManager.getUser().getToken());
        params.put("uid", userManager.getUser().getUid());
        BaseRequest<WalletResponse> request =
                new BaseRequest<>(this, WalletResponse.class, "00029", params);
        request.setListener(new MyWalletCallback(this, this));
        request.setShowToast(true);
        request.execute();
    }

    /**
     * Row order is red envelopes, then coupons, and each row gets its own click listener bound to
     * this activity.
     */
    private List<MenuItem> buildMenuItems() {
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(R.drawable.redpaket, getString(R.string.red_packet), new RedEnvelopesClickListener(this)));
        menuItems.add(new MenuItem(R.drawable.coupon, getString(R.string.coupon), new CouponsClickListener(this)));
        return menuItems;
    }

    @Override // cn.selrilor.common.ui.base.BaseActivity
    protected void initViews() {
        setContentView(R.layout.my_wallet_layout);
        TitleBarHelper.setupTitleBar(this, 1);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        walletLayout = (LinearLayout) findViewById(R.id.ll_my_wallet);
        // MenuAdapter receives walletLayout, so both lookups above must run first.
        menuAdapter = new MenuAdapter(this, walletLayout);
        menuAdapter.setItems(buildMenuItems());
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login extra takes priority over a stored token. When both exist, the extra is
        // verified and loadWallet is not called here.
        isLoggedIn = LoginChecker.hasCcExtra(this);
        if (isLoggedIn || UserManager.getInstance().hasToken()) {
            if (isLoggedIn) {
                showLoading();
                LoginChecker.checkLogin(this, LoginChecker.getCcFromIntent(this), new MyWalletListener(this));
                return;
            }
            loadWallet();
            return;
        }
        ToastUtils.showToastById(this, R.string.init_error);
        finish();
    }
}
