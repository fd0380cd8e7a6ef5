/*
 * Out-of-app popup part: AdsParts.showPopupOut reaches popUpOut, which resolves the coo id and,
 * only while the network is on, records the kuguoM event and starts the ad.
 */
package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.PopupOutofAppPart;
import cn.elrimex.utils.NetUtils;

import com.baby.core.Mm;

public class KuguoPopUp extends KuguoCommon implements PopupOutofAppPart {

	/**
	 * 联网时弹出酷果广告
	 */
	public void popUp(Context context) {
		String coo_id = getCooID(context);
		if (NetUtils.isNetOn(context)) {//有联网功能才能进行操作
			UmengPart.event(context, "kuguoM");
			Mm.startAd(context, 4, coo_id, "all", true);
		}
	}



	@Override
	public long getPopGap() {
		//默认为30分钟，1800s
		return 30*60;
	}

	@Override
	public void popUpOut(Context context) {
		popUp(context);
	}
	
}
