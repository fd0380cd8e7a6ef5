/*
 * Adapts the DianJin offer wall to the part interfaces: AdsParts.showOffer opens the wall, and the
 * activity init and destroy hooks start and release the platform. Its check always passes, so it
 * never blocks AdsParts.vervify.
 */
package cn.elrimex.adsUtils.ads;

import android.app.Activity;
import android.content.Context;

import cn.elrimex.adsUtils.adsparts.ActivityLifePart;
import cn.elrimex.adsUtils.adsparts.CommonPart;
import cn.elrimex.adsUtils.adsparts.OfferPart;

import com.bodong.dianjinweb.DianJinPlatform;

/**
 * DianJing广告的实现类
 * 只需要主动打开积分墙即可
 */
public class DianjingPart implements CommonPart,OfferPart,ActivityLifePart{

	@Override
	public void showOffer(Context context) {
		DianJinPlatform.showOfferWall(context);
	}

	@Override
	public boolean vervify(Context context) {
		return true;
	}

	@Override
	public void initA(Activity context) {
		DianJinPlatform.initialize(context, 0, "YOUR_DIANJIN_APP_KEY");
	}

	@Override
	public void destroyA(Activity context) {
		DianJinPlatform.destory(context);
	}

}
