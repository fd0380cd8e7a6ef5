/*
 * Keeps one shared instance and only logs each call.
 */
package com.ak47.push;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Kuguo push SDK: each call is only logged.
 */
public class Am {
    private static final String TAG = "Am";
    private static Am instance;

    public static Am getInstance(Context context) {
        if (instance == null) {
            instance = new Am();
        }
        return instance;
    }

    public void setCooId(Context context, String cooId) {
        Log.i(TAG, "setCooId " + cooId);
    }

    public void receiveMessage(Context context, boolean show) {
        Log.i(TAG, "receiveMessage " + show);
    }
}
