/*
 * BaseResponse subtype carrying a single Earnings object as inf, behind final getter and setter
 * methods.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.Earnings;

public class EarningsResponse extends BaseResponse {

    private Earnings inf;

    public final Earnings getInf() {
        return this.inf;
    }

    public final void setInf(Earnings earnings) {
        this.inf = earnings;
    }
}
