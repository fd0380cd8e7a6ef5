package cn.elrimex.adsUtils.adsparts;

import android.content.Context;

/**
 * 推送(灌水)部件
 */
public interface PushPart {
	/**
	 * 取一个Push广告
	 * 
	 * @param count 灌水的次数
	 */
	public void getAPush(Context context, int count);

	/**
	 * 每天推送次数限制
	 */
	public int getPushTimesLimit();

	/**
	 * 两次推送之间的时间间隔限制(秒)
	 */
	public long getPushGapLimit();
}
