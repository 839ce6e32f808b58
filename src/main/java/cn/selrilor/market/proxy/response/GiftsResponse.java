/*
 * BaseResponse subtype whose private inf field holds a List of GiftInfo, set and read through
 * accessors.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.GiftInfo;

import java.util.List;

public class GiftsResponse extends BaseResponse {

    private List<GiftInfo> inf;

    public List<GiftInfo> getInf() {
        return inf;
    }

    public void setInf(List<GiftInfo> inf) {
        this.inf = inf;
    }


}
