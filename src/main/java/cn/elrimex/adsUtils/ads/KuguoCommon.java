/*
 * Base for the Kuguo parts: getCooID resolves the coo id through UmengPart.getID from online level
 * 0 with the tag "kuguo", and init runs it only to log the result.
 */
package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.CommonPart;
import cn.elrimex.adsUtils.adsparts.LifePart;
import cn.elrimex.utils.MyLog;

public class KuguoCommon implements CommonPart,LifePart {
	@Override
	public boolean vervify(Context context) {
		return true;
	}

	@Override
	public void init(Context context) {
		getCooID(context);
	}

	@Override
	public void destroy(Context context) {
	}

	protected String getCooID(Context context) {
		String id = "YOUR_KUGUO_COO_ID_1";// 1级备用id
		String id3 = "YOUR_KUGUO_COO_ID_3";

		id = UmengPart.getID(context, "kuguo", id, id3, 0);
		MyLog.v("AdsParts","kuguo id is "+id);
		return id;
	}
}
