/*
 * Single public string field, codedes, with no accessors.
 */
package cn.selrilor.market.model;

/**
 * 优惠券说明模型
 *
 */
public class PromotionCodeDes {
    public String codedes;
}
