package cn.selrilor.market.model;

/**
 * 优惠码
 */
public class FavorableCode {
}
