package com.baby.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Kuguo ad SDK: popups and the kuzai are only logged.
 */
public class Mm {
    private static final String TAG = "Mm";

    public static void startAd(Context context, int type, String cooId, String channel, boolean show) {
        Log.i(TAG, "startAd " + type + " " + cooId + " " + channel + " " + show);
    }

    public static void showKuzai(Context context, String cooId) {
        Log.i(TAG, "showKuzai " + cooId);
    }

    public static void closeKuzai(Context context) {
        Log.i(TAG, "closeKuzai");
    }
}
