/*
 * BaseResponse carrying a List of Coupons in a private inf field, exposed through final getter and
 * setter methods.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.Coupons;

import java.util.List;

public class CouponListResponse extends BaseResponse {

    private List<Coupons> inf;

    public final List<Coupons> getInf() {
        return inf;
    }

    public final void setInf(List<Coupons> list) {
        this.inf = list;
    }
}
