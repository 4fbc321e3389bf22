package com.hss01248.notifyutil;

import android.content.Context;

/** Stand-in for the NotifyUtil notification helper: keeps the context it is initialised with. */
public class NotifyUtil {
    public static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
