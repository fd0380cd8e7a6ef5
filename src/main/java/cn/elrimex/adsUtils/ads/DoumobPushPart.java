package cn.elrimex.adsUtils.ads;

/**
 * 逗推广灌水，暂无实现
 */
public class DoumobPushPart {
}
