package cn.elrimex.adsUtils.ads;

/**
 * 点乐积分墙，暂无实现
 */
public class DianleOfferPart {
}
