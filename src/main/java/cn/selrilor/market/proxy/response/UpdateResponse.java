/*
 * BaseResponse subtype whose private inf field carries a single Config object.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.Config;

public class UpdateResponse extends BaseResponse {

    private Config inf;

    public Config getInf() {
        return inf;
    }

    public void setInf(Config inf) {
        this.inf = inf;
    }

}
