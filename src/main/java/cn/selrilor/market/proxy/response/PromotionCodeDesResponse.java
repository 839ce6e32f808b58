/*
 * BaseResponse subtype carrying a single PromotionCodeDes object in its public inf field, with
 * final getter and setter.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.PromotionCodeDes;

public class PromotionCodeDesResponse extends BaseResponse {
    public PromotionCodeDes inf;

    public final PromotionCodeDes getInf() {
        return inf;
    }

    public final void setInf(PromotionCodeDes promotionCode) {
        this.inf = promotionCode;
    }
}
