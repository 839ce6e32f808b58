/*
 * Caches the three text views of one bill row so BillAdapter can rebind a recycled row without
 * looking them up again.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.widget.TextView;

/**
 * 账单列表视图持有类
 *
 */
public class BillViewHolder {
    TextView labelText;
    TextView dateText;
    TextView discountText;
    final BillAdapter owner;

    public BillViewHolder(BillAdapter owner) {
        this.owner = owner;
    }
}
