/*
 * Parts set up by initS and released by destroyS with a Service.
 */
package cn.elrimex.adsUtils.adsparts;

import android.app.Service;

/**
 * 随Service生命周期初始化和结束的部件
 */
public interface ServiceLifePart {
	public void initS(Service s);

	public void destroyS(Service s);
}
