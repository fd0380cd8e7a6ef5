package cn.elrimex.adsUtils.adsparts;

import android.content.Context;

/**
 * 应用外的广告弹出机制接口
 *
 */
public interface PopupOutofAppPart {
	/**
	 * 弹出一次后最少间隔多久能再弹出
	 */
	public long getPopGap();

	/**
	 * 应用外广告的弹出功能
	 */
	public void popUpOut(Context mContext);
}
