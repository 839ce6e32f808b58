/*
 * BaseResponse whose public inf holds one OAuthInfo object, also reachable through final getter
 * and setter.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.OAuthInfo;

public class OAuthInfoResponse extends BaseResponse {

    public OAuthInfo inf;

    public final OAuthInfo getInf() {
        return inf;
    }

    public final void setInf(OAuthInfo oAuthInfo) {
        this.inf = oAuthInfo;
    }
}
