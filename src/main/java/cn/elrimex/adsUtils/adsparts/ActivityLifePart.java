/*
 * Parts set up by initA and released by destroyA with an Activity.
 */
package cn.elrimex.adsUtils.adsparts;

import android.app.Activity;

/**
 * 随Activity生命周期初始化和结束的部件
 */
public interface ActivityLifePart {
	public void initA(Activity a);

	public void destroyA(Activity a);
}
