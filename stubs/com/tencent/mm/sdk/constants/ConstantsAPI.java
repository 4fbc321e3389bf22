package com.tencent.mm.sdk.constants;

/** Stand-in for the WeChat SDK's command types (only those the app reads). */
public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    private ConstantsAPI() {
    }
}
