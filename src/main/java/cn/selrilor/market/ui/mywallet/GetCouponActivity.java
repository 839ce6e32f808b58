/*
 * Claims a coupon and shows the outcome. initViews builds a CouponResultView. readCouponExtras
 * then takes the show type, category, game name, label and coupon id from the intent and, for a
 * nonzero id, calls requestCoupon; a missing key or a zero id shows the error state instead.
 * requestCoupon builds request 00032 once, and GetCouponCallback handles the reply. The buttons
 * share shareText, return to the home tab, or open the coupon or red envelope list depending on
 * showType.
 */
package cn.selrilor.market.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.ShareHelper;
import cn.selrilor.market.R;
import cn.selrilor.market.broadcasts.CallbackRegistry;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.GetCouponResponse;
import cn.selrilor.market.util.TitleBarHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 获得优惠券页面
 */
public class GetCouponActivity extends BaseActivity {
    /**
     * Also the key this screen registers under in CallbackRegistry.
     */
    public static final String TAG = GetCouponActivity.class.getSimpleName();
    // 领取结果视图
    CouponResultView detailView;
    // 网络请求类
    private BaseRequest<GetCouponResponse> couponRequest;
    // 显示类型
    private int showType;
    // 优惠券大类别
    private long category;
    // 优惠券id
    long couponId;
    private String gameName = "";
    // 分享时所用的内容
    String shareText = "";

    /**
     * Called from initViews before the load listener is attached, so the first request is sent
     * without it.
     */
    private void readCouponExtras() {
        // 显示加载中的页面
        detailView.showLoading();
        // Precondition: the intent must carry extras, because containsKey is called on the
        // returned bundle directly.
        Bundle bundle = getIntent().getExtras();
        // Senders must use the key 'showTyle' exactly as written here.
        if (bundle.containsKey("showTyle")) {
            showType = bundle.getInt("showTyle");
            category = bundle.getLong("couponCategory");
            gameName = bundle.getString("gameName");
            // 优惠券标签
            String couponLabel = bundle.getString("couponLabel");
            couponId = bundle.getLong("couponShowId");
            // An id of 0 counts as no coupon and falls through to the error state without sending
            // a request.
            if (couponId != 0) {
                detailView.setData(showType, category, couponLabel);
                requestCoupon();
                return;
            }
        }
        // Reached when 'showTyle' is absent or the coupon id is 0.
        detailView.getStateManager().showError();
    }

    // 初始化方法
    @Override
    protected void initViews() {
        detailView = new CouponResultView(this, R.layout.my_wallet_details_layout);
        setContentView(detailView.getRootView());
        TitleBarHelper.setupTitleBar(this, 1);
        readCouponExtras();
        detailView.setLoadListener(new GetCouponListener(this));
    }

    // 请求领取优惠券
    public void requestCoupon() {
        // The request is built only on the first call. While couponRequest stays set, later calls
        // return without sending anything.
        if (couponRequest == null) {
            Map<String, String> params = new HashMap<>();
            User user = UserManager.getInstance().getUser();
            // With no valid user nothing is built, couponRequest stays null, and nothing is sent.
            if (UserManager.isValidUser(user)) {
                params.put("cid", String.valueOf(couponId));
                params.put("token", user.getToken());
                params.put("uid", user.getUid());
                // Sends the game name read from the extras.
                params.put("param", gameName);
                couponRequest = new BaseRequest<>(this, GetCouponResponse.class, "00032", params);
                couponRequest.setListener(new GetCouponCallback(this, this));
            }
            if (couponRequest != null) {
                couponRequest.execute();
            }
        }
    }

    // 响应点击事件
    public void onClick(View view) {
        // Dispatches on the clicked view's id. An unlisted id does nothing.
        switch (view.getId()) {
            case R.id.btn_share:
                ShareHelper.shareText(this, shareText);
                break;
            case R.id.btn_back:
                // 返回首页，并标记该页的返回
                Intent homepage = new Intent();
                homepage.putExtra("resultSelect", R.id.hucn_main_bottom_home);
                // The caller receives this fixed result code, with the home tab id under
                // 'resultSelect'.
                setResult(1192737, homepage);
                finish();
                break;
            case R.id.btn_operation:
                // showType 2 and 3 open the coupon list; every other value, including the default
                // 0, opens the red envelope list.
                switch (showType) {
                    case 2:
                    case 3:
                        Bundle couponsPageBundle = new Bundle();
                        couponsPageBundle.putSerializable("title", getString(R.string.coupon));
                        ActivityLauncher.startContextActivity(this, CouponsActivity.class, couponsPageBundle);
                        break;
                    default:
                        Bundle envelopePageBundle = new Bundle();
                        envelopePageBundle.putSerializable("title", getString(R.string.red_packet));
                        ActivityLauncher.startContextActivity(this, RedEnvelopesActivity.class, envelopePageBundle);
                        break;
                }
        }
    }

    // 注册广播回调
    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        CallbackRegistry.getInstance().register(TAG, new GetCouponBroadcastListener(this));
    }

    // 注销广播回调
    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
        CallbackRegistry.getInstance().unregister(TAG);
    }
}
