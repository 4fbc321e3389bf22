/*
 * Sends requests asynchronously through the shared engine and delivers each outcome to the
 * ICallback registered under the request's key. sendRequest records the Call, the callback and the
 * RequestInfo in three synchronized maps. Whichever of ResponseCallback, cancelRequest or
 * destroyRequests first removes the callback from mCallbackMap owns the delivery, so a request
 * gets at most one of onSuccess, onError or onCancel. isCancelAllRequest is set by destroyRequests
 * and cleared by the next sendRequest; while it is set, results are silenced. Successful GET
 * bodies that pass JSON validation are also stored in ACache under their URL.
 */
package com.vc.android.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vc.android.base.BaseApplication;
import com.vc.android.cache.ACache;
import com.vc.android.net.entity.ErrorCode;
import com.vc.android.net.entity.HttpException;
import com.vc.android.net.entity.RequestInfo;
import com.vc.android.net.entity.ResponseInfo;
import com.vc.android.net.helper.JsonValidator;
import com.vc.android.util.SystemConfig;
import com.vc.android.util.ULog;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 说明：OKHttpUtils管理类，用于处理网络请求发送，取消请求，网络请求回调等<br/>
 */
public class OKHttpManager {
    private static OKHttpManager instance = null;
    private OKHttpEngine mHttpEngine;//网络请求引擎对象(OKHttp),通过网络引擎发送请求
    private Map<String, Call> mCallMap;//用于记录执行中的Call对象，通过key标记
    private Map<String, ICallback> mCallbackMap;//保存请求回调引用，通过请求key标记
    private Map<String, RequestInfo> mRequestInfoMap;//保存请求参数对象的引用，通过请求key标记
    private Handler mHandler;//主线程回调的handler
    /**
     * Read on OkHttp worker threads in ResponseCallback and by cancelRequest. While it is true,
     * neither of them reports anything.
     */
    private boolean isCancelAllRequest;

    private OKHttpManager() {
        mHttpEngine = OKHttpEngine.getInstance();
        mCallMap = Collections.synchronizedMap(new HashMap<String, Call>());
        mCallbackMap = Collections.synchronizedMap(new HashMap<String, ICallback>());
        mRequestInfoMap = Collections.synchronizedMap(new HashMap<String, RequestInfo>());
        // Bound to the main looper, so success and error callbacks run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized OKHttpManager getInstance() {
        if (instance == null) {
            instance = new OKHttpManager();
        }
        return instance;
    }

    /**
     * 发送网络请求
     *
     * @param requestInfo 请求参数对象
     * @param callback    网络请求回调对象
     * @return 请求唯一标识
     */
    public String sendRequest(RequestInfo requestInfo, ICallback callback) {
        String requestKey = null;
        // Null arguments throw only in debug builds. Otherwise nothing is sent and null is
        // returned.
        if (requestInfo == null) {
            if (SystemConfig.DEBUG) {
                throw new IllegalArgumentException("RequestInfo == null");
            }
        } else if (callback == null) {
            if (SystemConfig.DEBUG) {
                throw new IllegalArgumentException("ICallback == null");
            }
        } else {
            // A new request after destroyRequests is answered again; the destroyed ones stay silent.
            isCancelAllRequest = false;
            // A second request sent under a key that is still in flight overwrites all three
            // entries. The first ResponseCallback to finish then reports to the newer callback,
            // and the other finds nothing left to report.
            requestKey = requestInfo.key();

            // FORCE_NETWORK bypasses OkHttp's HTTP cache, and the key travels with the request as
            // its tag.
            Request request = new Request.Builder()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .headers(requestInfo.headers())
                    .method(requestInfo.method(), requestInfo.body())
                    .url(requestInfo.url())
                    .tag(requestKey)
                    .build();

            Call call = mHttpEngine.createRequestCall(request);

            //记录请求和回调
            mCallMap.put(requestKey, call);
            mCallbackMap.put(requestKey, callback);
            mRequestInfoMap.put(requestKey, requestInfo);

            //发送请求
            mHttpEngine.request(call, new ResponseCallback(requestKey));
        }
        return requestKey;
    }

    /**
     * 取消网络请求
     *
     * @param requestKey 请求唯一标识
     */
    public void cancelRequest(String requestKey) {
        // cancel() may make OkHttp call onFailure on a worker thread. Whichever side removes the
        // callback first decides between onError and onCancel.
        Call call = mCallMap.remove(requestKey);
        if (call != null) {
            call.cancel();
        }

        ICallback callback = mCallbackMap.remove(requestKey);
        if (callback != null) {
            // Between destroyRequests and the next sendRequest, the callback is dropped without
            // onCancel. Otherwise onCancel runs on the calling thread, not through mHandler.
            if (!isCancelAllRequest) {
                RequestInfo requestInfo = mRequestInfoMap.remove(requestKey);
                callback.onCancel(requestInfo);
            }
        }
    }

    /**
     * 取消并销毁所有请求
     */
    public void destroyRequests() {
        isCancelAllRequest = true;
        // Iterating a view of a synchronizedMap requires holding the map's own lock, hence the
        // block.
        Collection<Call> values = mCallMap.values();
        synchronized (mCallMap) {
            for (Call call : values) {
                if (call != null) {
                    call.cancel();
                }
            }
        }
        // Emptying the callback map keeps late results silent even after a new sendRequest clears
        // the flag.
        mCallMap.clear();
        mCallbackMap.clear();
        mRequestInfoMap.clear();
    }

    /**
     * 请求结果回调类
     */
    private class ResponseCallback implements Callback {

        /**
         * Only the key is kept. The callback and the RequestInfo are looked up when the result
         * arrives.
         */
        private final String mRequestKey;

        public ResponseCallback(String key) {
            mRequestKey = key;
        }


        @Override
        public void onFailure(Call call, final IOException e) {
            // Connection failures, timeouts and cancellations all arrive here and map to
            // ERROR_CODE_CONNECTION; the IOException itself is only logged.
            if (!isCancelAllRequest) {
                final ICallback callback = mCallbackMap.remove(mRequestKey);
                if (callback != null) {
                    mCallMap.remove(mRequestKey);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The RequestInfo is removed on the main thread, after the post.
                            callback.onError(mRequestInfoMap.remove(mRequestKey), new HttpException(ErrorCode.ERROR_CODE_CONNECTION));
                            ULog.error("onError:e=  " + e.toString());
                        }
                    });
                }
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (!isCancelAllRequest) {
                final ICallback callback = mCallbackMap.remove(mRequestKey);
                if (callback != null) {
                    mCallMap.remove(mRequestKey);
                    // The body is read here on the worker thread, before close() below, because it
                    // cannot be read after the response is closed. Only the resulting string is
                    // posted.
                    final ResponseInfo responseInfo = new ResponseInfo(response.headers(), response.body().string(), response.code());
                    final RequestInfo requestInfo = mRequestInfoMap.remove(mRequestKey);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only code 200 counts as success. A 200 whose body fails
                            // JsonValidator becomes ERROR_CODE_PARSE_JSON, and any other code,
                            // such as 404, becomes the HttpException's code.
                            if (200 == responseInfo.getCode()) {  //表示请求成功，回调数据
                                if(new JsonValidator().validate(responseInfo.getResponse())){
                                    callback.onSuccess(requestInfo, responseInfo);
                                    // 判断是否为get请求，将请求成功后的结果缓存下来
                                    if (TextUtils.equals("GET", requestInfo.method())) {
                                        // Keyed by the full URL including its query, so each GET
                                        // URL keeps its latest valid body. Other methods are never
                                        // cached.
                                        ACache aCache = ACache.get(BaseApplication.getInstance());
                                        aCache.put(requestInfo.url(), responseInfo.getResponse());
                                    }
                                }else{
                                    // 数据非法
                                    HttpException httpException = new HttpException(ErrorCode.ERROR_CODE_PARSE_JSON);
                                    callback.onError(requestInfo, httpException);
                                    ULog.error("onError:e=   " + httpException.toString());
                                }
                                ULog.error("onSuccess:responseInfo=  " + responseInfo.toString());
                            } else {  //请求有误，返回错误码回调
                                HttpException httpException = new HttpException(responseInfo.getCode());
                                callback.onError(requestInfo, httpException);
                                ULog.error("onError:e=   " + httpException.toString());
                            }
                        }
                    });
                }
            }
            // Closed even when the result is ignored, either because of isCancelAllRequest or
            // because no callback is left.
            response.close();
        }
    }
}
