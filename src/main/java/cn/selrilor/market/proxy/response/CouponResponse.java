/*
 * BaseResponse whose private inf holds one Coupons object; its final accessors cannot be
 * overridden by subclasses.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.Coupons;

public class CouponResponse extends BaseResponse {

    private Coupons inf;

    public final Coupons getInf() {
        return inf;
    }

    public final void setInf(Coupons s) {
        this.inf = s;
    }
}
