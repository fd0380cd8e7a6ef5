/*
 * Parts that show a Kuzai view with initKuzai and close it with destroyKuzai.
 */
package cn.elrimex.adsUtils.adsparts;

import android.content.Context;

/**
 * 酷栽部件
 */
public interface KuzaiPart {
	public void initKuzai(Context context);

	public void destroyKuzai(Context context);
}
