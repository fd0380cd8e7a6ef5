/*
 * Shows the Kuzai view through Mm.showKuzai, using the ID from getCooID, and closes it through
 * Mm.closeKuzai.
 */
package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.KuzaiPart;

import com.baby.core.Mm;

public class KuguoKuzaiPart extends KuguoCommon implements KuzaiPart {

	/**
	 * 显示酷果的酷栽
	 */
	@Override
	public void initKuzai(Context context) {
		Mm.showKuzai(context, getCooID(context));
	}

	@Override
	public void destroyKuzai(Context context) {
		Mm.closeKuzai(context);
	}
}
