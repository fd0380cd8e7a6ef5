/*
 * Callbacks for a points wall: fetching the total, spending points and giving points each have a
 * success method and a failure method.
 */
package cn.elrimex.adsUtils.adsparts;

/**
 * 积分墙的结果回调
 */
public interface PointListener {
	public void onGetTotalPoint(String currencyName, float pointTotal);

	public void onGetTotalPointFail(String error);

	public void onSpendPointSucess(float pointLeft);

	public void onSpendPointFail(String error);

	public void onGivePointSucess(float pointTotal);

	public void onGivePointFail(String error);
}
