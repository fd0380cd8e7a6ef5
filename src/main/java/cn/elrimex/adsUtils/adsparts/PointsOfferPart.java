/*
 * An offer wall whose point totals and spending are requested here and reported to the set
 * listener.
 */
package cn.elrimex.adsUtils.adsparts;

/**
 * 带积分的积分墙部件，结果通过PointListener回调
 */
public interface PointsOfferPart extends OfferPart {
	public void setListener(PointListener listener);

	/**
	 * 获取总积分
	 */
	public void getPoint();

	/**
	 * 消费积分
	 */
	public void spendPoint(float p);
}
