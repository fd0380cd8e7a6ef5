package cn.elrimex.adsUtils.adsparts;

/**
 * 飞我广告，暂为空实现
 */
public class FeiwoMedia {
}
