/*
 * BaseResponse whose private inf holds one HomeData object, exposed through final getter and
 * setter.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.HomeData;

public class HomeDataResponse extends BaseResponse {
    private HomeData inf;

    public final HomeData getInf() {
        return inf;
    }

    public final void setInf(HomeData data) {
        this.inf = data;
    }
}
