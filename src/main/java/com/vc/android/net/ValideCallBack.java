/*
 * Wraps a caller's ICallback and passes every event through, except a success whose body parses
 * with status ERROR and message UNLOGIN. In that case it requests a service ticket for the
 * original URL. When the ticket call answers code 0, it resends the original request to the URL
 * returned and reports to the wrapped callback directly. If the ticket call answers another code,
 * the caller gets the original response as a success, and errors or cancellations of the ticket
 * call reach the caller too.
 */
package com.vc.android.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vc.android.model.LoginStReqBody;
import com.vc.android.model.LoginStResBody;
import com.vc.android.net.entity.BaseResBody;
import com.vc.android.net.entity.HttpException;
import com.vc.android.net.entity.RequestInfo;
import com.vc.android.net.entity.ResponseInfo;
import com.vc.android.net.helper.JsonHelper;
import com.vc.android.net.helper.MediaTypeHelper;
import com.vc.android.util.ULog;

import java.net.URLEncoder;
import java.util.Map;

import okhttp3.RequestBody;

public class ValideCallBack implements ICallback {
    private ICallback iCallback;
    private String valideType;
    public static final String VALIDE_CAS = "1";

    public ValideCallBack(String valideType, ICallback iCallback) {
        this.iCallback = iCallback;
        this.valideType = valideType;
    }

    @Override
    public void onCache(RequestInfo requestInfo, ResponseInfo responseInfo) {
        iCallback.onCache(requestInfo, responseInfo);
    }

    /**
     * 验证是否登录过期
     *
     * @param requestInfo  请求参数对象
     * @param responseInfo 返回的响应结果对象
     */
    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // A body that does not parse into BaseResBody is passed on as a normal success.
        BaseResBody baseResBody = JsonHelper.parseObject(responseInfo.getResponse(), BaseResBody.class);
        if (baseResBody != null) {
            ULog.error("onSuccess:baseResBody=  " + baseResBody.getCode());
            // Both fields must match exactly. An ERROR with any other message is passed on as a
            // success for the caller to handle.
            if ("ERROR".equals(baseResBody.getStatus()) && "UNLOGIN".equals(baseResBody.getMessage())) {
                // 需要重新登入
                loginSt(requestInfo, responseInfo, iCallback);
            } else {
                iCallback.onSuccess(requestInfo, responseInfo);
            }
        } else {
            iCallback.onSuccess(requestInfo, responseInfo);
        }
    }

    @Override
    public void onError(RequestInfo requestInfo, HttpException e) {
        iCallback.onError(requestInfo, e);
    }

    @Override
    public void onCancel(RequestInfo requestInfo) {
        iCallback.onCancel(requestInfo);
    }

    /**
     * 登入凭证过期后重新执行ST
     */
    private void loginSt(final RequestInfo paramLastRequestInfo, final ResponseInfo paramLastResponseInfo, final ICallback iCallback) {
        LoginStReqBody loginStReqBody = new LoginStReqBody();
        // The service value is the URL-encoded original URL, so the form body carries
        // service=<encoded url>.
        loginStReqBody.setService(URLEncoder.encode(paramLastRequestInfo.url()));
        String json = JsonHelper.toJSONString(loginStReqBody);
        try {
            // Round-trips through JSON to get the bean's properties as a map for form encoding.
            JSONObject obj = JSON.parseObject(json);
            RequestBody body_post = RequestBody.create(MediaTypeHelper.APPLICATION_FORM_URLENCODED, getParams(obj));
            RequestInfo requestInfo_post = new RequestInfo.Builder().url("https://login.example:83/v1/tickets/generate/st.do").post(body_post).build();
            ULog.error("---send,url=" + requestInfo_post.url());
            ULog.error("---send,body=" + json);
            // The ticket request goes through OKHttpHelper like any other, so it can be cancelled
            // by key or by destroyRequests. Its own body is not checked for UNLOGIN.
            OKHttpHelper.sendRequest(requestInfo_post, new ICallback() {
                @Override
                public void onCache(RequestInfo requestInfo, ResponseInfo responseInfo) {

                }

                @Override
                public void onSuccess(RequestInfo requestInfo, ResponseInfo info) {
                    LoginStResBody loginStResBody = JsonHelper.parseObject(info.getResponse(), LoginStResBody.class);
                    if ("0".equals(loginStResBody.getCode())) {
                        // getBuilder keeps the original method, headers and body; only the URL is
                        // swapped for the one in result.
                        RequestInfo lastRequestInfo = paramLastRequestInfo.getBuilder().url(loginStResBody.getResult()).build();
                        // Sent with the wrapped callback rather than this wrapper, so a second
                        // UNLOGIN arrives as a success instead of starting another ticket request.
                        OKHttpHelper.sendRequest(lastRequestInfo, iCallback);
                    } else {
                        // No ticket: the caller gets its own (unlogin) answer.
                        iCallback.onSuccess(paramLastRequestInfo, paramLastResponseInfo);
                    }
                }

                @Override
                public void onError(RequestInfo requestInfo, HttpException e) {
                    // Errors and cancellations of the ticket call are reported with the ticket
                    // RequestInfo, not the original one.
                    iCallback.onError(requestInfo, e);
                }

                @Override
                public void onCancel(RequestInfo requestInfo) {
                    iCallback.onCancel(requestInfo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getParams(Map<String, Object> map) {
        StringBuilder params = new StringBuilder();
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                params.append(key).append("=").
                        append(map.get(key)).append("&");
            }
        }
        // Strips the trailing "&": {service=x} builds "service=x&" and returns "service=x".
        return params.deleteCharAt(params.length() - 1).toString();
    }
}
