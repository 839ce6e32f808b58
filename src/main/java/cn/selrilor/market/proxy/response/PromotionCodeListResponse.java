/*
 * BaseResponse carrying a List of PromotionCode in its public inf field; the final accessors hand
 * the same list reference through.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.PromotionCode;

import java.util.List;

public class PromotionCodeListResponse extends BaseResponse {

    public List<PromotionCode> inf;

    public final List<PromotionCode> getInf() {
        return this.inf;
    }

    public final void setInf(List<PromotionCode> arrayList) {
        this.inf = arrayList;
    }

}
