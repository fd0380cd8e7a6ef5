package cn.elrimex.adsUtils.adsparts;

import android.content.Context;

/**
 * 所有推广部件的公共接口
 */
public interface CommonPart {
	/**
	 * 验证部件是否可用，任何一个验证失败，则都不应该运行
	 */
	public boolean vervify(Context context);
}
