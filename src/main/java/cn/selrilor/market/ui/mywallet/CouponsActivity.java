/*
 * Shows the user's coupons in two tabs, available and used, and each tab has its own CouponAdapter
 * and Pager. initViews builds the CouponsPanel and registers this activity as its CouponsListener.
 * The panel's first-show and empty-retry callbacks then call loadCoupons, which sends request
 * 00031 and hands that tab's adapter, page view and pager to CouponListCallback. Wallet counts
 * come from the 'walletData' intent extra or, when it is absent, from request 00029 handled by
 * WalletCallback. A tap in either list opens CouponsDetailActivity, and CouponsBroadcastListener
 * stays registered under TAG from onStart to onStop.
 */
package cn.selrilor.market.ui.mywallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.request.NetworkUtils;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.R;
import cn.selrilor.market.broadcasts.CallbackRegistry;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.Coupons;
import cn.selrilor.market.model.User;
import cn.selrilor.market.model.Wallet;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.CouponListResponse;
import cn.selrilor.market.proxy.response.WalletResponse;
import cn.selrilor.market.util.Pager;
import cn.selrilor.market.util.TitleBarHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券列表页面
 */
public class CouponsActivity extends BaseActivity implements CouponsListener {
    private static final String TAG = CouponsActivity.class.getSimpleName();
    private User user;
    /**
     * Not private, like wallet and handler, so other classes in this package can reach it.
     */
    CouponsPanel view;
    Wallet wallet;
    private Pager availablePager;
    private Pager usedPager;
    private CouponAdapter availableAdapter;
    private CouponAdapter usedAdapter;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The coupon goes in as a Serializable under 'couponsData', the key CouponsDetailActivity
     * reads; that screen toasts and finishes when the extra is missing.
     */
    private void openCouponDetail(Coupons coupons) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.coupon_detail));
        bundle.putSerializable("couponsData", coupons);
        ActivityLauncher.startContextActivity(this, CouponsDetailActivity.class, bundle);
    }

    /**
     * Fetches one page of coupons of the given type. With no network or no valid user it shows the
     * empty state instead of sending a request. The caller chooses the page number, and the pager
     * supplies only the page size here before it is handed on to the callback.
     */
    private void loadCoupons(PullRefreshListPage pageView, CouponAdapter adapter, int type, int page, Pager pager) {
        if (!NetworkUtils.isNetworkAvailable(this) || !UserManager.isValidUser(user)) {
            pageView.showEmpty();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("token", user.getToken());
        // The callers send type 1 for the available tab and 2 for the used tab. Numbers become
        // strings by concatenation, so page 1 is sent as "1".
        params.put("type", "" + type);
        params.put("page", "" + page);
        params.put("pagesize", "" + pager.getPageSize());
        BaseRequest<CouponListResponse> request =
                new BaseRequest<>(this, CouponListResponse.class, "00031", params);
        // Each tab's request carries its own adapter, page view and pager into the callback, so
        // the callback can tell which tab it belongs to.
        request.setListener(new CouponListCallback(this, this, adapter, pageView, pager));
        request.setShowToast(true);
        request.execute();
    }

    /**
     * Runs only when no wallet came in the intent. With an invalid user it sends nothing, and the
     * tab counts are left unset.
     */
    private void loadWallet() {
        if (UserManager.isValidUser(user)) {
            Map<String, String> params = new HashMap<>();
            params.put("token", user.getToken());
            params.put("uid", user.getUid());
            BaseRequest<WalletResponse> request =
                    new BaseRequest<>(this, WalletResponse.class, "00029", params);
            request.setListener(new WalletCallback(this, this));
            request.setShowToast(true);
            request.execute();
        }
    }

    @Override // cn.selrilor.common.ui.base.BaseActivity
    protected void initViews() {
        // The user is read only once, here, and both loaders reuse it, so a login change while
        // this screen is open is not picked up.
        user = UserManager.getInstance().getUser();
        view = new CouponsPanel(this);
        setContentView(view.getRootView());
        TitleBarHelper.setupTitleBar(this, 3);
        view.showProgress(this);
        view.setListener(this);
        // Each tab keeps its own Pager, so paging in one tab does not move the other.
        availablePager = new Pager();
        usedPager = new Pager();
        // intent is a BaseActivity field. A Wallet passed in skips the network request and fills
        // the counts and message at once.
        wallet = (Wallet) intent.getSerializableExtra("walletData");
        if (wallet == null) {
            loadWallet();
        } else {
            view.setAvailableCount(wallet.getUnuse_count());
            view.setUnavailableCount(wallet.getUse_count());
            view.showMessage(wallet.getCoupons_used());
        }
        availableAdapter = new CouponAdapter(this);
        // Only the available-tab adapter gets setShowDisabled(true); the used-tab adapter keeps
        // its default.
        availableAdapter.setShowDisabled(true);
        usedAdapter = new CouponAdapter(this);
        view.setAvailableAdapter(availableAdapter);
        view.setUnavailableAdapter(usedAdapter);
        view.showTab(true);
    }

    @Override // cn.selrilor.market.ui.mywallet.CouponsListener
    public void onAvailableItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = (Adapter) parent.getAdapter();
        // Both tabs open the same detail screen. The cast expects the list's adapter to return
        // Coupons items.
        openCouponDetail((Coupons) adapter.getItem(position));
    }

    @Override // cn.selrilor.market.ui.mywallet.CouponsListener
    public void onUnavailableItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = (Adapter) parent.getAdapter();
        openCouponDetail((Coupons) adapter.getItem(position));
    }

    @Override // cn.selrilor.market.ui.mywallet.CouponsListener
    public void onAvailableFirstShow() {
        // The first time a tab is shown, it always asks for page 1.
        loadCoupons(view.getAvailableView(), availableAdapter, 1, 1, availablePager);
    }

    @Override // cn.selrilor.market.ui.mywallet.CouponsListener
    public void onUnavailableFirstShow() {
        loadCoupons(view.getUnavailableView(), usedAdapter, 2, 1, usedPager);
    }

    @Override // cn.selrilor.market.ui.mywallet.CouponsListener
    public void onAvailableEmptyRetry() {
        // A retry from the empty state asks for availablePager.nextPage() rather than page 1, so
        // the pager's current state decides the page.
        loadCoupons(view.getAvailableView(), availableAdapter, 1, availablePager.nextPage(), availablePager);
    }

    @Override // cn.selrilor.market.ui.mywallet.CouponsListener
    public void onUnavailableEmptyRetry() {
        loadCoupons(view.getUnavailableView(), usedAdapter, 2, usedPager.nextPage(), usedPager);
    }

    @Override // android.app.Activity
    public void onStart() {
        super.onStart();
        // The registration lasts only while the activity is started; onStop removes it by the same
        // TAG.
        CallbackRegistry.getInstance().register(TAG, new CouponsBroadcastListener(this));
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
        CallbackRegistry.getInstance().unregister(TAG);
    }
}
