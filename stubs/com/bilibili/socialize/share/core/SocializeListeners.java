package com.bilibili.socialize.share.core;

/** Stand-in for BiliShare's listener holder. */
public final class SocializeListeners {

    private SocializeListeners() {
    }

    public interface ShareListener {
        void onStart(SocializeMedia type);

        void onProgress(SocializeMedia type, String progressDesc);

        void onSuccess(SocializeMedia type, int code);

        void onError(SocializeMedia type, int code, Throwable error);

        void onCancel(SocializeMedia type);
    }
}
