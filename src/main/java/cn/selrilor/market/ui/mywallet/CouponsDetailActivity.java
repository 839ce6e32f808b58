/*
 * Shows one coupon passed in the 'couponsData' extra: its name, face value, discount, validity
 * window and usage scope. initViews binds the five TextViews and a CouponTextHelper, then
 * showCoupon formats each field and writes it through setTextIfNotEmpty. When a formatted value is
 * empty, that view keeps the text from the layout. Without the extra, the screen toasts and
 * finishes before it touches any view.
 */
package cn.selrilor.market.ui.mywallet;

import android.text.TextUtils;
import android.widget.TextView;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.TimeFormatter;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.CouponTextHelper;
import cn.selrilor.market.model.Coupons;

/**
 * 优惠券详情页面
 */
public class CouponsDetailActivity extends BaseActivity {
    // 优惠券名称
    private TextView nameView;
    // 面值
    private TextView denominationView;
    // 优惠面额
    private TextView preferentialView;
    // 有效期
    private TextView validityView;
    // 使用范围
    private TextView scopeView;
    // 格式化器
    private CouponTextHelper formatter;

    // 如果控件和内容都不为空则设置文本，是一个快速填充文本的辅助方法
    private void setTextIfNotEmpty(TextView view, String text) {
        // A null view, or null or empty text, leaves whatever text the layout already shows.
        if (view != null && !TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    // 将数据填充到 TextView 标签中显示
    private void showCoupon(Coupons coupons) {
        // 优惠券名称
        setTextIfNotEmpty(nameView, formatter.describeCouponRule(coupons.getTid(), coupons.getUnit(), coupons.getDiscount()));
        // 优惠券面值
        setTextIfNotEmpty(denominationView, coupons.getUnit() + "元");
        // 优惠面额
        StringBuffer buffer = new StringBuffer();
        // With tid 2 the amount is followed by a note giving the unit threshold and a gift of
        // equal-value game coins. With tid 3 only the threshold note follows, and any other tid
        // shows the amount alone.
        buffer.append(coupons.getDiscount()).append("元");
        if (coupons.getTid() == 2) {
            buffer.append("（单笔充值满" + coupons.getUnit() + "元使用，赠送同等价值游戏币）");
        } else if (coupons.getTid() == 3) {
            buffer.append("（单笔充值满" + coupons.getUnit() + "元使用）");
        }
        setTextIfNotEmpty(preferentialView, buffer.toString());
        // 有效期
        setTextIfNotEmpty(validityView, TimeFormatter.formatTime(coupons.getStart_time(), "yyyy.MM.dd HH:mm") +
                "至\n" + TimeFormatter.formatTime(coupons.getEnd_time(), "yyyy.MM.dd HH:mm"));
        // 使用范围
        setTextIfNotEmpty(scopeView, formatter.buildUsageLimit(coupons.getGid(), coupons.getGamename()));
    }

    // 初始化方法
    @Override // cn.selrilor.common.ui.base.BaseActivity
    protected void initViews() {
        setContentView(R.layout.activity_coupons_detail);
        // 优惠券
        Coupons coupons = (Coupons) intent.getSerializableExtra("couponsData");
        // This check comes before any findViewById, so showCoupon is never reached with a null
        // coupon.
        if (coupons == null) {
            ToastUtils.showToast(this, "没有该优惠券");
            finish();
            return;
        }
        formatter = new CouponTextHelper();
        // Lookups run after setContentView. A missing id yields null, which setTextIfNotEmpty
        // skips.
        nameView = (TextView) findViewById(R.id.tv_coupons_name);
        denominationView = (TextView) findViewById(R.id.tv_denomination);
        preferentialView = (TextView) findViewById(R.id.tv_preferential_denomination);
        validityView = (TextView) findViewById(R.id.tv_period_validity);
        scopeView = (TextView) findViewById(R.id.tv_use_scope);
        showCoupon(coupons);
    }
}
