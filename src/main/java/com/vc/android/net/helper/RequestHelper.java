package com.vc.android.net.helper;

import android.text.TextUtils;

import com.vc.android.net.entity.IRequestParameter;
import com.vc.android.net.entity.RequestInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import okhttp3.RequestBody;

/**
 * Builds a RequestInfo from a URL, the request's description and its parameters:
 * GET puts them in the query, POST and PUT send them as a JSON body, POST_FORM as a form body.
 * Non-empty service name and action are added to the URL as path pieces.
 */
public class RequestHelper {

    /**
     * @param params JSON object text; empty or blank means no parameters
     * @throws IllegalArgumentException when params is no JSON object or the method is unknown
     */
    public static RequestInfo createRequestInfo(String url, IRequestParameter parameter, String params) {
        JSONObject json = new JSONObject();
        if (params != null && !TextUtils.isEmpty(params.trim())) {
            try {
                json = new JSONObject(params);
            } catch (JSONException e) {
                throw new IllegalArgumentException("params are no JSON object: " + params, e);
            }
        }
        return createRequestInfo(url, parameter, json);
    }

    public static RequestInfo createRequestInfo(String url, IRequestParameter parameter, JSONObject params) {
        if (params == null) {
            params = new JSONObject();
        }
        String fullUrl = addPath(addPath(url, parameter.getServiceName()), parameter.getServiceAction());
        String method = parameter.getServiceMethod();
        RequestInfo.Builder builder = new RequestInfo.Builder();
        if (IRequestParameter.GET.equals(method)) {
            // The builder's default method is GET; get() would add an empty form body.
            String query = encode(params);
            if (query.length() > 0) {
                fullUrl += (fullUrl.contains("?") ? "&" : "?") + query;
            }
        } else if (IRequestParameter.POST.equals(method)) {
            builder.post(RequestBody.create(MediaTypeHelper.APPLICATION_JSON, params.toString()));
        } else if (IRequestParameter.PUT.equals(method)) {
            builder.put(RequestBody.create(MediaTypeHelper.APPLICATION_JSON, params.toString()));
        } else if (IRequestParameter.POST_FORM.equals(method)) {
            builder.post(RequestBody.create(MediaTypeHelper.APPLICATION_FORM_URLENCODED, encode(params)));
        } else {
            throw new IllegalArgumentException("unknown method " + method);
        }
        return builder.url(fullUrl).build();
    }

    private static String addPath(String url, String piece) {
        if (TextUtils.isEmpty(piece)) {
            return url;
        }
        return url.endsWith("/") ? url + piece : url + "/" + piece;
    }

    /** key=value pairs joined by '&', both URL-encoded as UTF-8. */
    private static String encode(JSONObject params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.opt(key)), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
