/*
 * Fetches or spends the user's points through the point offer held by the AdsParts singleton.
 * tryGetPoint and trySpendPoint do nothing when no offer exists. Otherwise they wrap the caller's
 * listener in a MyPointOfferListener, attach it to the offer, show a progress dialog and then
 * start the request. The offer's callbacks dismiss that dialog and store the new total in the
 * shared static mTotalPoint on success. They then forward to the caller's listener, and on failure
 * show a default alert unless that listener reports it handled the error.
 */
package cn.elrimex.adsUtils.adsparts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.elrimex.livewallpaper.siyecao.R;

public class Points {
	
	/**
	 * 最近一次获取、消费或赠送积分成功后得到的总积分
	 */
	public static float mTotalPoint = 0;

	/**
	 * The wrapper is attached and onStart runs before getPoint, so a callback finds both the
	 * listener and the progress dialog it dismisses already in place.
	 */
	public static void tryGetPoint(Context context, OnGetPointListener listener) {
		if (AdsParts.getInstance().hasPointOffer()) {
			PointsOfferPart op = AdsParts.getInstance().getPointOffer();
			MyPointOfferListener pointOfferListener = new MyPointOfferListener(listener);
			op.setListener(pointOfferListener);
			pointOfferListener.onStart(context, "正在连接服务器");
			op.getPoint();
		}
	}

	/**
	 * The amount p is passed unchanged to spendPoint, with the same ordering as tryGetPoint.
	 */
	public static void trySpendPoint(Context context, float p, OnSpendPointListener listener) {
		if (AdsParts.getInstance().hasPointOffer()) {
			PointsOfferPart op = AdsParts.getInstance().getPointOffer();
			MyPointOfferListener pointOfferListener = new MyPointOfferListener(listener);
			op.setListener(pointOfferListener);
			pointOfferListener.onStart(context, "正在连接服务器");
			op.spendPoint(p);
		}
	}
	public static interface OnGetPointListener {
		/**
		 * 获取积分成功后回调
		 * 
		 * @param p 总积分
		 * @return 是否处理完成，返回值未被使用
		 */
		public boolean onGetPoint(float p);
		
		/**
		 * 获取积分失败后回调
		 * 
		 * @param errorMsg 错误信息
		 * @return 是否处理完成，该函数根据返回值决定是否显示errdlg
		 */
		public boolean onGetPointFail(String errorMsg);
	}

	public static interface OnSpendPointListener {
		/**
		 * 消费积分成功后回调
		 * 
		 * @param points 当前积分
		 * @return 是否处理完成。
		 */
		public boolean onSpendPoint(float points);

		/**
		 * @param error 错误信息
		 * @return 是否处理完成。如果是false，则显示对话框
		 */
		public boolean onSpendPointFail(String error);
	}

	public static interface onGivePointListener {
		public boolean onGivePoint(float points);

		public boolean onGivePointFail(String error);
	}

	/**
	 * Each constructor sets only one of the two caller listeners and leaves the other null, so an
	 * instance forwards only fetch results or only spend results.
	 */
	static class MyPointOfferListener implements PointListener {
		private Points.OnGetPointListener mOnGetPointListener;
		private Points.OnSpendPointListener mOnSpendPointListener;

		public MyPointOfferListener(Points.OnGetPointListener listener) {
			mOnGetPointListener = listener;
		}

		public MyPointOfferListener(Points.OnSpendPointListener onSpendPointListener) {
			mOnSpendPointListener = onSpendPointListener;
		}

		private Context mContext;
		private ProgressDialog mProgressDialog;

		/**
		 * Must run before any offer callback: every callback dismisses mProgressDialog, and the
		 * failure alerts are built on mContext.
		 */
		public void onStart(Context context, String msgstr) {
			mContext = context;
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage(msgstr);
			mProgressDialog.show();
		}

		@Override
		public void onGetTotalPoint(String currencyName, float pointTotal) {
			// The total is stored before the caller is notified, so the listener can also read
			// Points.mTotalPoint.
			mTotalPoint = pointTotal;
			mProgressDialog.dismiss();
			if (null != mOnGetPointListener) {
				mOnGetPointListener.onGetPoint(pointTotal);
			}
		}

		@Override
		public void onGetTotalPointFail(String error) {
			mProgressDialog.dismiss();
			if (null != mOnGetPointListener) {
				// Returning true suppresses the default alert below; returning false, or having no
				// listener, shows it.
				if (mOnGetPointListener.onGetPointFail(error)) {
					return;
				}
			}
			// The raw error text is appended in parentheses, so an error "timeout" produces a
			// message ending in "(timeout)".
			new AlertDialog.Builder(mContext).setTitle("获取积分失败").setMessage("获取积分失败，请检查网络或稍后重试。(" + error + ")").setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}

		@Override
		public void onSpendPointSucess(float pointLeft) {
			mTotalPoint = pointLeft;
			mProgressDialog.dismiss();
			// Null when this instance was built for fetching.
			if (null != mOnSpendPointListener) {
				mOnSpendPointListener.onSpendPoint(pointLeft);
			}
		}

		@Override
		public void onSpendPointFail(String error) {
			mProgressDialog.dismiss();
			// Returning false from the listener, or having no listener, shows the default alert.
			if (null != mOnSpendPointListener && mOnSpendPointListener.onSpendPointFail(error)) {
				return;
			} else {
				new AlertDialog.Builder(mContext).setTitle("消费积分失败").setMessage("消费积分失败，请检查网络或稍后重试。(" + error + ")").setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		}

		@Override
		public void onGivePointSucess(float pointTotal) {
			// Give results only update the shared total; no caller listener is notified.
			mTotalPoint = pointTotal;
			mProgressDialog.dismiss();
		}

		@Override
		public void onGivePointFail(String error) {
			mProgressDialog.dismiss();
			// This alert is always shown on a give failure, since there is no listener to suppress
			// it.
			new AlertDialog.Builder(mContext).setTitle("赠送积分失败").setMessage("赠送积分失败，请检查网络或稍后重试。(" + error + ")").setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	}
}
