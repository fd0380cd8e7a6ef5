/*
 * Gates popups shown outside the app by a daily count and a minimum gap since the last one; a
 * passing check also counts this popup.
 */
package cn.elrimex.adsUtils;

import android.content.Context;

import cn.elrimex.adsUtils.ads.AdsConfig;
import cn.elrimex.utils.PreferenceUtils;

/**
 * 程序外弹窗的次数和间隔控制
 */
public class PopupAdsUtils {

	/** 程序外弹窗计数的事件名 */
	private static final String POPUP_EVENT = "popupOut";

	/**
	 * 今天的弹窗次数未达到AdsConfig的每日限制，且距上次弹窗已超过AdsConfig的弹窗间隔时，
	 * 记下这次弹窗并返回true
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isPopupAnyTimeConditionOk(Context context) {
		if (PreferenceUtils.getTodayEventCount(context, POPUP_EVENT) >= AdsConfig.getTotalPopTimeEveryDay(context)) {
			return false;
		}
		// The difference is in milliseconds, so getPopGap() is compared as milliseconds.
		long passed = System.currentTimeMillis() - PreferenceUtils.getLastEventTime(context, POPUP_EVENT);
		if (passed < AdsConfig.getPopGap()) {
			return false;
		}
		// The event is counted only after both checks pass, so a refused call leaves the count
		// unchanged.
		PreferenceUtils.countEventToday(context, POPUP_EVENT);
		return true;
	}
}
