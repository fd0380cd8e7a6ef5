/*
 * Adapts the AppConnect points wall to the points-offer interface. init fetches the AppConnect
 * instance that every other call uses. Point results come back asynchronously: totals arrive
 * through this class's own notifier methods, and spending results arrive through an anonymous
 * notifier. Each result is forwarded to the stored listener.
 */
package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.LifePart;
import cn.elrimex.adsUtils.adsparts.PointListener;
import cn.elrimex.adsUtils.adsparts.PointsOfferPart;

import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

/**
 * waps积分墙，积分的获取和消费通过PointListener回调
 */
public class WapsPart implements LifePart, PointsOfferPart, UpdatePointsNotifier {

	private AppConnect appConnect;
	private PointListener listener;

	@Override
	public void init(Context context) {
		// init must run before showOffer, getPoint or spendPoint, because all three use
		// appConnect.
		appConnect = AppConnect.getInstance(context);
	}

	@Override
	public void destroy(Context context) {
	}

	@Override
	public void showOffer(Context context) {
		appConnect.showOffers(context);
	}

	@Override
	public void setListener(PointListener listener) {
		this.listener = listener;
	}

	@Override
	public void getPoint() {
		// Passing this as the notifier routes the total to getUpdatePoints or
		// getUpdatePointsFailed below.
		appConnect.getPoints(this);
	}

	@Override
	public void spendPoint(float p) {
		// The cast truncates, so spending 2.7 points spends 2; setListener must run first, because
		// the callbacks use listener without a null check.
		appConnect.spendPoints((int) p, new UpdatePointsNotifier() {
			@Override
			public void getUpdatePoints(String currencyName, int pointTotal) {
				listener.onSpendPointSucess(pointTotal);
			}

			@Override
			public void getUpdatePointsFailed(String error) {
				listener.onSpendPointFail(error);
			}
		});
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		listener.onGetTotalPoint(currencyName, pointTotal);
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		listener.onGetTotalPointFail(error);
	}
}
