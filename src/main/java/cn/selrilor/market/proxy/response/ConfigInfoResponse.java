/*
 * BaseResponse subtype whose inf payload is one InitConfigData object, kept private behind a
 * getter and setter.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.InitConfigData;

public class ConfigInfoResponse extends BaseResponse {

    private InitConfigData inf;

    public InitConfigData getInf() {
        return inf;
    }

    public void setInf(InitConfigData inf) {
        this.inf = inf;
    }
}
