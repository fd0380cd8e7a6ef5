/*
 * Parts that show a recommendation list for a given Context.
 */
package cn.elrimex.adsUtils.adsparts;

import android.content.Context;

/**
 * 自己的推荐列表部件
 */
public interface SelfListPart {
	public void showList(Context context);
}
