package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK: events are only logged, and the online parameters come
 * from a map that is empty until a test's own call fills it.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static Map<String, String> configParams = new HashMap<String, String>();

    public static void onEvent(Context context, String id) {
        Log.i(TAG, "onEvent " + id);
    }

    public static void onEvent(Context context, String id, String label) {
        Log.i(TAG, "onEvent " + id + " " + label);
    }

    public static void onEvent(Context context, String id, HashMap<String, String> map) {
        Log.i(TAG, "onEvent " + id + " " + map);
    }

    /**
     * An online parameter, "" when it is not set.
     */
    public static String getConfigParams(Context context, String key) {
        String value = configParams.containsKey(key) ? configParams.get(key) : "";
        Log.i(TAG, "getConfigParams " + key + "=" + value);
        return value;
    }

    /**
     * For tests only: replaces the online parameters.
     */
    public static void setConfigParams(Map<String, String> params) {
        configParams = new HashMap<String, String>(params);
    }
}
