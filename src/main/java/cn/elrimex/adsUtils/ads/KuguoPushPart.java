/*
 * Push part registered first in AdsParts.init, so it is the first entry of pushList and its limits
 * of 2 pushes a day and 7200 seconds between pushes feed AdsConfig.
 */
package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.LifePart;
import cn.elrimex.adsUtils.adsparts.PushPart;

import com.ak47.push.Am;

public class KuguoPushPart extends KuguoCommon implements PushPart,LifePart {


	@Override
	public void getAPush(Context context, int count) {
		// Counts of 1 or less, including 0, record the push event; later counts only fetch.
		if (count <= 1) {
			UmengPart.event(context, "push", "kuguo");
		}
		
		String coo_id = getCooID(context);
		Am.getInstance(context).setCooId(context, coo_id);
		Am.getInstance(context).receiveMessage(context,false);

	}

	@Override
	public void destroy(Context context) {
	}




	
	

	/**
	 * 每天灌水两次.
	 * 
	 */
	@Override
	public int getPushTimesLimit() {
		return 2;
	}

	/**
	 * 两次灌水之间的时间间隔(秒)
	 */
	@Override
	public long getPushGapLimit() {
		return 2*60*60;
	}
	
	
}
