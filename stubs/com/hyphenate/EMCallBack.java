package com.hyphenate;

/**
 * Stand-in for the Easemob SDK's EMCallBack: the result of an asynchronous client call.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
