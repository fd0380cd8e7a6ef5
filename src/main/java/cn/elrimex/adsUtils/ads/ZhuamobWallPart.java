package cn.elrimex.adsUtils.ads;

/**
 * zhuamob墙，暂无实现
 */
public class ZhuamobWallPart {
}
