/*
 * Contract for showing and closing an in-app ad popup, with a minimum gap between showings.
 */
package cn.elrimex.adsUtils.adsparts;

import android.content.Context;

/**
 * 应用内的广告弹出机制接口
 *
 */
public interface PopupInAppPart {
	/**
	 * 弹出一次后最少间隔多久能再弹出
	 */
	long getPopGap();
	/**
	 * 弹出功能
	 */
	void popUp(Context mContext);
	void close(Context mContext);
}
