/*
 * Parts set up by init and released by destroy with a Context.
 */
package cn.elrimex.adsUtils.adsparts;

import android.content.Context;

/**
 * 随程序生命周期初始化和结束的部件
 */
public interface LifePart {
	public void init(Context context);

	public void destroy(Context context);
}
