package cn.elrimex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.elrimex.activities.App;

public class NetUtils {

	/**
	 * check the state of network
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetOn(Context context) {
		// Set to true when either wifi or mobile reports CONNECTED.
		boolean connected = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// check the wifi
		NetworkInfo.State wifi = connManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		if (NetworkInfo.State.CONNECTED == wifi) {
			connected = true;
		}
		// check the GPRS network, which a wifi-only device doesn't have
		NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo != null && NetworkInfo.State.CONNECTED == mobileInfo.getState()) {
			connected = true;
		}

		return connected;
	}

	/**
	 * Uses the application instance, so no Context is needed. True when there is no active network
	 * or it is not available.
	 */
	public static boolean isNetWorkUnavailable() {
		ConnectivityManager conManager = (ConnectivityManager) App.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();

		return networkInfo == null || !networkInfo.isAvailable();
	}

	/**
	 * 判断网络连接是否是wifi状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;
	}

	/**
	 * 判断网络连接是否是GPRS状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isGprsNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile counts only while wifi is not connected, so isWifiNet and isGprsNet are never
		// both true. A wifi-only device has no mobile info.
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED
				&& mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;
	}
}
