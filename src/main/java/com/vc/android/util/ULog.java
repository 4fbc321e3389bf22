package com.vc.android.util;

import android.content.Context;
import android.util.Log;

/**
 * Library log: writes errors to android.util.Log under TAG.
 */
public class ULog {

    public static String TAG = "ULog";

    public static void setTag(String tag) {
        TAG = tag;
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs under the context's package name when there is a context.
     */
    public static void error(String msg, Context context) {
        Log.e(context != null ? context.getPackageName() : TAG, String.valueOf(msg));
    }
}
