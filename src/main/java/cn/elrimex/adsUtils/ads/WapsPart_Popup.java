/*
 * Registered as an in-app popup part whose methods do nothing, so when rotation picks it
 * showPopupIn reports success with nothing shown.
 */
package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.PopupInAppPart;

/**
 * waps的进入程序弹窗，暂为空实现
 *
 */
public class WapsPart_Popup implements PopupInAppPart {
	
	@Override
	public void popUp(Context context) {
		
	}

	@Override
	public void close(Context context) {
		
	}

	@Override
	public long getPopGap() {
		return 0;
	}

}
