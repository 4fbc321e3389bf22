/*
 * Static helpers for toasts, connectivity checks and screen metrics, each working from the Context
 * it is given.
 */
package com.vc.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.Toast;

public class Util {

    public static void showToast(String msg, Context context) {
        // With a null context the toast is skipped silently.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the network counts as unavailable.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network also reports false.
        return info != null && info.isConnected();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Metrics come from the context's resources.
        return context.getResources().getDisplayMetrics();
    }
}
