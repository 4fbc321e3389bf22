package com.alibaba.mobileim.channel.event;

/**
 * Stand-in for the OpenIM SDK: the answer of an asynchronous call.
 */
public interface IWxCallback {
    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
