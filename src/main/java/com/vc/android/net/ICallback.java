package com.vc.android.net;

import com.vc.android.net.entity.HttpException;
import com.vc.android.net.entity.RequestInfo;
import com.vc.android.net.entity.ResponseInfo;

public interface ICallback {
    /**
     * 读取缓存数据
     *
     * @param requestInfo 请求参数对象
     * @param cache       返回的数据缓存
     */
    void onCache(RequestInfo requestInfo, ResponseInfo cache);

    /**
     * 成功回调函数
     *
     * @param requestInfo 请求参数对象
     * @param info        返回的响应结果对象
     */
    void onSuccess(RequestInfo requestInfo, ResponseInfo info);

    /**
     * 失败回调函数
     *
     * @param requestInfo 请求参数对象
     * @param e           报错异常
     */
    void onError(RequestInfo requestInfo, HttpException e);

    /**
     * 取消回调函数
     *
     * @param requestInfo 请求参数对象
     */
    void onCancel(RequestInfo requestInfo);
}
