/*
 * BaseResponse whose private inf holds one WithdrawDepost object, exposed through final getter and
 * setter methods.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.WithdrawDepost;

public class WithdrawDepostResponse extends BaseResponse {
    private WithdrawDepost inf;

    public final WithdrawDepost getInf() {
        return this.inf;
    }

    public final void setInf(WithdrawDepost withdrawInf) {
        this.inf = withdrawInf;
    }
}
