package cn.elrimex.adsUtils.ads;

/**
 * 蓝际的ads，暂无实现
 */
public class LanjkPushPart {
}
