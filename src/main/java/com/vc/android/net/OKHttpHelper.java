/*
 * Static shortcuts that forward sending, single cancellation and cancel-all to the shared
 * OKHttpManager. The key that sendRequest returns is the one cancelRequest later takes.
 */
package com.vc.android.net;

import com.vc.android.net.entity.RequestInfo;

public class OKHttpHelper {

    /**
     * 发送请求
     *
     * @param requestInfo 请求参数对象
     * @param callback    网络返回数据回调对象
     */
    public static String sendRequest(RequestInfo requestInfo, ICallback callback) {
        return OKHttpManager.getInstance().sendRequest(requestInfo, callback);
    }

    /**
     * 取消请求
     *
     * @param requestKey 请求唯一标识
     */
    public static void cancelRequest(String requestKey) {
        OKHttpManager.getInstance().cancelRequest(requestKey);
    }

    /**
     * 取消并销毁所有请求
     */
    public static void destroyRequests() {
        OKHttpManager.getInstance().destroyRequests();
    }
}
