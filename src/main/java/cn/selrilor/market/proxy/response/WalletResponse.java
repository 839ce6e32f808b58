/*
 * BaseResponse subtype whose private inf field carries a single Wallet object.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.Wallet;

public class WalletResponse extends BaseResponse {

    private Wallet inf;

    public Wallet getInf() {
        return inf;
    }

    public void setInf(Wallet inf) {
        this.inf = inf;
    }

}
