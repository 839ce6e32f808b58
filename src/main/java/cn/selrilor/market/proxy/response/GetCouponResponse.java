/*
 * BaseResponse whose private inf carries a single GetCoupon object, accessed through getInf and
 * setInf.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.GetCoupon;

public class GetCouponResponse extends BaseResponse {

    private GetCoupon inf;

    public GetCoupon getInf() {
        return inf;
    }

    public void setInf(GetCoupon inf) {
        this.inf = inf;
    }
}
