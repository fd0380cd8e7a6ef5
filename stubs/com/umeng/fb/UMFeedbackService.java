package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng feedback SDK: opening it is only logged.
 */
public class UMFeedbackService {
    public static void openUmengFeedbackSDK(Context context) {
        Log.i("UMFeedbackService", "openUmengFeedbackSDK");
    }
}
