package cn.elrimex.adsUtils.ads;

/**
 * 点乐应用推荐 首页push广告，暂无实现
 */
public class DianlePushPart {
}
