package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the OpenIM SDK: the entry point. Accounts (user id -> password, the first login of
 * a user id registers its password) and kits live in memory, so each init (app start) begins empty.
 */
public class YWAPI {
    static Application application;
    static String initAppKey;
    static final Map<String, String> accounts = new HashMap<>();
    static final Map<String, YWIMKit> kits = new HashMap<>();

    public static void init(Application app, String appKey) {
        application = app;
        initAppKey = appKey;
        accounts.clear();
        kits.clear();
    }

    /** The one kit of userId under appKey; appKey must be the one given to init. */
    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        if (application == null) {
            throw new IllegalStateException("YWAPI.init was not called");
        }
        if (!initAppKey.equals(appKey)) {
            throw new IllegalArgumentException("app key " + appKey + " was not given to YWAPI.init");
        }
        YWIMKit kit = kits.get(userId);
        if (kit == null) {
            kit = new YWIMKit(userId);
            kits.put(userId, kit);
        }
        return kit;
    }
}
