/*
 * Computes the daily limits and gaps that pace push and popup ads, reading the registered push
 * parts from AdsParts and the online PopupOutAdd value from UmengPart. Push values are cached in
 * static fields on first use, so AdsParts.init() must have registered its parts before the first
 * call, or the no-push defaults stay for the life of the process.
 */
package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.AdsParts;

/**
 * 广告推广的配置utils
 * 主要是push次数、弹窗等时间policies的配置utils
 * 
 */
public class AdsConfig {
	
	
	/**
	 * 每天推送次数
	 */
	private static int totalPushTimesEveryDay;
	
	/**
	 * 相邻推送时间间隔
	 */
	private static long pushGapTime;
	
	/**
	 * 一天的总共的推送次数限制
	 * @return
	 */
	public static int getTotalPushTimesEveryDay(){
		// Zero marks a value not yet computed; e.g. a single push part whose daily limit is 2
		// gives 3.
		if(totalPushTimesEveryDay == 0){
			//当有灌水ad的时候，如果这个ad每天允许的推送次数至多两次
			//那么这个广告的总推送次数不宜超过3次
			//否则一天的推送总次数应该控制在2次
		    if(AdsParts.getInstance().hasSinglePush() && AdsParts.getInstance().getPushTimesLimitEveryDay() <= 2){ 
		    	//有且仅有一个灌水
		    	totalPushTimesEveryDay = 3;
		    }else{
		    	//有其他push功能的
		    	totalPushTimesEveryDay = 2;
		    }
		}
		return totalPushTimesEveryDay;
	}
	
	/**
	 * 获取相邻两次push之间的最小时间间隔限制(毫秒)
	 * @return
	 */
	public static long getPushGapTime(){
		if(pushGapTime == 0){
			//当有灌水ad的时候，此ad每隔一段时间就可以灌水一次，因此要控制好间隔防止太多推送
			//有灌水的时候就去取灌水的间隔，否则两个push间隔设为2个小时
            if(AdsParts.getInstance().hasSinglePush()){
            	pushGapTime = AdsParts.getInstance().getPushGapLimit();//灌水的间隔时间
            }else{
            	 pushGapTime = 7200l;//默认灌水间隔两个小时
            }
         }
		// Stored in seconds and returned in milliseconds, so 7200 becomes 7,200,000.
		return pushGapTime * 1000;
	}
	
	/**
	 * 当天总共的弹出次数限制,在友盟配置的额外次数上加2或3
	 * @param context
	 * @return
	 */
	public static int getTotalPopTimeEveryDay(Context context){
		int pp = UmengPart.getPopupOutAdd(context);
		if (AdsParts.getInstance().hasPush()) {
			//已经有push功能
			pp = pp + 2;
		} else {
			//没有push功能时多允许一次
			pp = pp + 3;
		}
		return pp;
	}
	
	/**
	 * 弹窗间隔时间：22分钟
	 * @return
	 */
	public static int getPopGap(){
		return 22*60*1000;
	}
	
}
