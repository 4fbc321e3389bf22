package com.vc.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's own shared preferences file.
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "vc_android_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }

    /** The stored value, or null when there is none. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }
}
