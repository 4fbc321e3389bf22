/*
 * Sends GET and POST requests through OKHttpHelper and returns each result to a React Native
 * Callback as a JSON string. combineUrl first resolves a relative URI against BASE_URL. If the
 * device is offline, get and post reply at once with errno "60000" and send nothing. A failed
 * request, an empty body, a body that does not parse as a JSON object, a body whose errno is
 * "500", or any thrown exception is answered through callBackByService with errno "60001". Any
 * other body is passed on as raw text, and cached or cancelled results never reach the callback.
 */
package com.pelrizo.android.http;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.pelrizo.android.http.model.ResponseModel;
import com.pelrizo.android.rn.BuildConfig;
import com.vc.android.net.ICallback;
import com.vc.android.net.OKHttpHelper;
import com.vc.android.net.entity.HttpException;
import com.vc.android.net.entity.RequestInfo;
import com.vc.android.net.entity.ResponseInfo;
import com.vc.android.net.helper.JsonHelper;
import com.vc.android.net.helper.RequestHelper;
import com.vc.android.util.ULog;
import com.vc.android.util.Util;

import org.json.JSONObject;

public class HttpTools {

    // The system property backend.url points the app at another server.
    private static final String BASE_URL = System.getProperty("backend.url", BuildConfig.RELEASE_URL);

    /**
     * Turns a relative URI into an absolute one against BASE_URL, and returns URIs that already
     * carry a scheme only trimmed. For example, " //a/b " with a base that has no trailing slash
     * becomes base + "/a/b".
     */
    public static String combineUrl(String uri) {
        // A null URI is treated as empty, so it resolves to the base followed by a single "/".
        String tmpUri = uri == null ? "" : uri.trim();
        if (!tmpUri.startsWith("http://") && !tmpUri.startsWith("https://")) {
            // Each pass drops one leading slash (indexOf is 0 here), so every leading slash is
            // removed and the join below never yields "//".
            while (tmpUri.startsWith("/")) {
                tmpUri = tmpUri.substring(tmpUri.indexOf("/") + 1);
            }
            String host = BASE_URL.trim();
            if (host.endsWith("/")) {
                tmpUri = host + tmpUri;
            } else {
                tmpUri = host + "/" + tmpUri;
            }
        }
        return tmpUri;
    }

    /**
     * params is passed as a raw string together with the GET descriptor.
     */
    public void get(Context context, String uri, String params, final Callback callback) {

        // Checked before any request is built, so an offline call never touches the network and
        // still gets exactly one reply.
        if (!Util.isNetworkAvailable(context)) {
            ResponseModel mode = new ResponseModel();
            mode.setErrno("60000");
            mode.setErrmsg("网络不通");
            callback.invoke(JsonHelper.toJSONString(mode));
            return;
        }

        String requestUri = combineUrl(uri);
        try {
            // EMPTY_GET has an empty service name and action and supplies only the "GET" method.
            RequestInfo requestInfo = RequestHelper.createRequestInfo(requestUri, RequestParameter.EMPTY_GET, params);
            // The cache hook is empty, so a cached response is never delivered to the callback.
            OKHttpHelper.sendRequest(requestInfo, new ICallback() {
                @Override
                public void onCache(RequestInfo request, ResponseInfo cachedResponse) {
                }

                @Override
                public void onSuccess(RequestInfo request, ResponseInfo response) {
                    try {
                        // A null or empty body is reported as server busy rather than passed on.
                        if (response != null && !TextUtils.isEmpty(response.getResponse())) {
                            JSONObject jsonObject = new JSONObject(response.getResponse());
                            // optString turns a numeric errno into text, so both 500 and "500"
                            // match. A body that is not a JSON object throws here and falls into
                            // the catch below.
                            if ("500".equals(jsonObject.optString("errno"))) {
                                callBackByService(callback);
                            } else {
                                // Passes the original body text on, not the parsed object.
                                callback.invoke(response.getResponse());
                            }
                        } else {
                            callBackByService(callback);
                        }
                    } catch (Exception e) {
                        ULog.error(e.getMessage());
                        callBackByService(callback);
                    }
                }

                @Override
                public void onError(RequestInfo request, HttpException error) {
                    callBackByService(callback);
                }

                // Cancellation does nothing, so a cancelled request leaves the callback uninvoked.
                @Override
                public void onCancel(RequestInfo request) {
                }
            });
        } catch (Exception e) {
            // Failures while building or sending the request are logged and answered as server
            // busy.
            ULog.error(e.getMessage());
            callBackByService(callback);
        }
    }

    /**
     * requestParameter chooses the descriptor, including the HTTP method, for the request.
     */
    public void post(Context context, String uri, String params, final Callback callback, RequestParameter requestParameter) {

        if (!Util.isNetworkAvailable(context)) {
            ResponseModel mode = new ResponseModel();
            mode.setErrno("60000");
            mode.setErrmsg("网络不通");
            callback.invoke(JsonHelper.toJSONString(mode));
            return;
        }

        String requestUri = combineUrl(uri);
        try {
            // params must be JSON object text. Anything else throws, and the outer catch answers
            // with errno "60001".
            JSONObject jsonObject = new JSONObject(params);
            RequestInfo requestInfo = RequestHelper.createRequestInfo(requestUri,
                    requestParameter, jsonObject);
            OKHttpHelper.sendRequest(requestInfo, new ICallback() {
                @Override
                public void onCache(RequestInfo request, ResponseInfo cachedResponse) {
                }

                @Override
                public void onSuccess(RequestInfo request, ResponseInfo response) {
                    try {
                        if (response != null && !TextUtils.isEmpty(response.getResponse())) {
                            JSONObject jsonObject = new JSONObject(response.getResponse());
                            if ("500".equals(jsonObject.optString("errno"))) {
                                callBackByService(callback);
                            } else {
                                callback.invoke(response.getResponse());
                            }
                        } else {
                            callBackByService(callback);
                        }
                    } catch (Exception e) {
                        ULog.error(e.getMessage());
                        callBackByService(callback);
                    }
                }

                @Override
                public void onError(RequestInfo request, HttpException error) {
                    callBackByService(callback);
                }

                @Override
                public void onCancel(RequestInfo request) {
                }
            });
        } catch (Exception e) {
            ULog.error(e.getMessage());
            callBackByService(callback);
        }
    }

    /**
     * Builds the shared "60001" server-busy reply, serializes it with JsonHelper and invokes the
     * callback with that string.
     */
    private void callBackByService(Callback callback) {
        ResponseModel mode = new ResponseModel();
        mode.setErrno("60001");
        mode.setErrmsg("服务器忙");
        callback.invoke(JsonHelper.toJSONString(mode));
    }
}
