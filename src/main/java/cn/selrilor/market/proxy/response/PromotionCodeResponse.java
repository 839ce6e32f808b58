/*
 * BaseResponse whose public inf holds one PromotionCode object, also reachable through final
 * getter and setter methods.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.PromotionCode;

public class PromotionCodeResponse extends BaseResponse {

    public PromotionCode inf;

    public final PromotionCode getInf() {
        return this.inf;
    }

    public final void setInf(PromotionCode promotionCode) {
        this.inf = promotionCode;
    }
}
