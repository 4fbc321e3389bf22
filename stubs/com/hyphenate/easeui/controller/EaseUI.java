package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMClient;

/**
 * Stand-in for EaseUI's EaseUI controller (Easemob's UI kit): init starts the in-process chat
 * client with the application context. The options are not used by this client.
 */
public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, Object options) {
        EMClient.getInstance().init(context);
        return true;
    }
}
