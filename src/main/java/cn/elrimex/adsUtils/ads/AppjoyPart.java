package cn.elrimex.adsUtils.ads;

/**
 * 石子的ads，暂无实现
 */
public class AppjoyPart {
}
