package com.bodong.dianjinweb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the DianJin offer-wall SDK: each call is only logged.
 */
public class DianJinPlatform {
    private static final String TAG = "DianJinPlatform";

    public static void initialize(Context context, int appId, String appKey) {
        Log.i(TAG, "initialize " + appId + " " + appKey);
    }

    public static void showOfferWall(Context context) {
        Log.i(TAG, "showOfferWall");
    }

    public static void destory(Context context) {
        Log.i(TAG, "destory");
    }
}
