package com.waps;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Stand-in for the Waps offer-wall SDK. The points are the app's purchase check, so the balance
 * starts at 0 and only a test's own call sets it. Asking for or spending points needs a connected
 * network.
 */
public class AppConnect {
    private static final String TAG = "AppConnect";
    private static final String CURRENCY = "积分";
    private static int points = 0;

    private final Context context;

    private AppConnect(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppConnect getInstance(Context context) {
        return new AppConnect(context);
    }

    /**
     * For tests only: sets the balance.
     */
    public static void setPoints(int balance) {
        points = balance;
    }

    public void showOffers(Context context) {
        Log.i(TAG, "showOffers");
    }

    public void getPoints(UpdatePointsNotifier notifier) {
        Log.i(TAG, "getPoints");
        if (isNetOff()) {
            notifier.getUpdatePointsFailed("网络未连接");
        } else {
            notifier.getUpdatePoints(CURRENCY, points);
        }
    }

    public void spendPoints(int amount, UpdatePointsNotifier notifier) {
        Log.i(TAG, "spendPoints " + amount);
        if (isNetOff()) {
            notifier.getUpdatePointsFailed("网络未连接");
        } else if (amount > points) {
            notifier.getUpdatePointsFailed("积分不足");
        } else {
            points -= amount;
            notifier.getUpdatePoints(CURRENCY, points);
        }
    }

    private boolean isNetOff() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
