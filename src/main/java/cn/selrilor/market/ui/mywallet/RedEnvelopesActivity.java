/*
 * Lists the user's red envelopes page by page under a wallet total. initViews builds a
 * RedEnvelopeListPage and takes the total from the 'walletData' extra, or requests it through
 * loadWallet with request 00029. It then sets up the usage dialog, shows loading and calls
 * onRefresh. onRefresh asks for page 1 and onLoadMore for pager.nextPage(). loadRedEnvelopes sends
 * request 00030, answered by RedEnvelopesListCallback, or shows the empty state when offline or
 * logged out.
 */
package cn.selrilor.market.ui.mywallet;

import android.view.View;
import android.widget.AdapterView;

import cn.selrilor.common.request.NetworkUtils;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.broadcasts.CallbackRegistry;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.model.Wallet;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.RedEnvelopesResponse;
import cn.selrilor.market.proxy.response.WalletResponse;
import cn.selrilor.market.util.Pager;
import cn.selrilor.market.util.TitleBarHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏币和红包列表页面
 */
public class RedEnvelopesActivity extends BaseActivity implements PageListener {
    private static final String TAG = RedEnvelopesActivity.class.getSimpleName();
    private User user;
    /**
     * These four fields are package-visible, unlike user, so other classes in this package can
     * read or set them.
     */
    RedEnvelopeListPage listPage;
    Wallet wallet;
    Pager pager;
    RedPacketAdapter listAdapter;

    /**
     * Offline, or without a valid user, no request is sent; the list shows empty and the wallet
     * summary is hidden.
     */
    private void loadRedEnvelopes(int page) {
        if (NetworkUtils.isNetworkAvailable(this) && UserManager.isValidUser(user)) {
            BaseRequest<RedEnvelopesResponse> request = new BaseRequest<>(this, RedEnvelopesResponse.class, "00030");
            request.addParam("uid", user.getUid());
            request.addParam("token", user.getToken());
            request.addParam("page", "" + page);
            request.addParam("pagesize", "" + pager.getPageSize());
            request.setShowToast(true);
            request.setRetryEnabled(false);
            request.setListener(new RedEnvelopesListCallback(this));
            request.execute();
        } else {
            listPage.showEmpty();
            listPage.setTopViewVisible(false);
        }
    }

    /**
     * Used only when no wallet came in the intent. With an invalid user nothing is sent, and the
     * total stays at the 0 set in initViews.
     */
    final void loadWallet() {
        if (UserManager.isValidUser(user)) {
            Map<String, String> params = new HashMap<>();
            params.put("token", user.getToken());
            params.put("uid", user.getUid());
            BaseRequest<WalletResponse> request =
                    new BaseRequest<>(this, WalletResponse.class, "00029", params);
            request.setListener(new RedEnvelopesCallback(this, this));
            request.setShowToast(true);
            request.execute();
        }
    }

    /**
     * Must follow setContentView, because setupUseMethod looks up the title bar's right button in
     * the activity. Without a wallet, setUseMethodText is skipped and the helper keeps its initial
     * empty content.
     */
    private void setupPage() {
        TitleBarHelper.setupTitleBar(this, 3);
        listPage.setupUseMethod(this);
        if (wallet != null) {
            listPage.setUseMethodText(wallet.getRedpackeds_used());
        }
    }

    @Override // cn.selrilor.common.ui.base.BaseActivity
    protected void initViews() {
        user = UserManager.getInstance().getUser();
        listPage = new RedEnvelopeListPage(this);
        setContentView(listPage.getView());
        listPage.setListener(this);
        // Sets 0 first; the wallet branch below may replace it.
        listPage.setTotal(0.0d);
        wallet = (Wallet) intent.getSerializableExtra("walletData");
        if (wallet == null) {
            loadWallet();
        } else {
            listPage.showTopContent();
            listPage.setTopViewVisible(true);
            listPage.setTotal(wallet.getWallet());
        }
        // Runs after the wallet branch, so a wallet from the intent supplies the dialog text.
        setupPage();
        listAdapter = new RedPacketAdapter(this);
        listPage.setAdapter(listAdapter);
        // The pager is created before onRefresh, because loadRedEnvelopes reads its page size.
        pager = new Pager();
        listPage.showLoading();
        onRefresh();
    }

    @Override // cn.selrilor.market.ui.mywallet.PageListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override // cn.selrilor.market.ui.mywallet.PageListener
    public void onRefresh() {
        loadRedEnvelopes(1);
    }

    @Override // cn.selrilor.market.ui.mywallet.PageListener
    public void onLoadMore() {
        // The next page number comes from the shared pager, so its current state decides which
        // page is fetched.
        loadRedEnvelopes(pager.nextPage());
    }

    @Override // android.app.Activity
    public void onStart() {
        super.onStart();
        // The registration lasts only while the activity is started; onStop removes it by the same
        // TAG.
        CallbackRegistry.getInstance().register(TAG, new RedEnvelopesBroadcastListener(this));
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
        CallbackRegistry.getInstance().unregister(TAG);
    }
}
