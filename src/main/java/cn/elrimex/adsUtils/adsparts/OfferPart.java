package cn.elrimex.adsUtils.adsparts;

import android.content.Context;

/**
 * 积分墙部件
 */
public interface OfferPart {
	/**
	 * 显示积分墙
	 */
	public void showOffer(Context context);
}
