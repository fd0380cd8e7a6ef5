package cn.elrimex.adsUtils.ads;

/**
 * 道友岛 云推，暂无实现
 */
public class DaoyoudaoPart {
}
