/*
 * Describes one HTTP call, assembled through the nested Builder. The builder collects the URL,
 * method, body and headers, and build() copies them into a RequestInfo that also gets a new random
 * key. When a body is present, the constructor appends a Content-Type header taken from that
 * body's media type. The builder itself is kept and returned by getBuilder, and building from it
 * again yields a new key.
 */
package com.vc.android.net.entity;

import android.text.TextUtils;

import com.vc.android.net.helper.MediaTypeHelper;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.RequestBody;

/**
 * 消息Content
 */
public class RequestInfo {
    private RequestBody mRequestBody;
    private String mUrlString;
    private String mMethod;
    private Headers mHeaders;
    private String mKey;
    private Builder builder;
    /**
     * Builder.method accepts only these names; POST_FORM from IRequestParameter is not among them.
     */
    private final static String[] METHODS = {
            "POST",
            "GET",
            "PUT"};

    private final static Set<String> SET_METHODS = new LinkedHashSet<>(Arrays.asList(METHODS));

    private RequestInfo(Builder builder) {
        mUrlString = builder.urlString;
        mMethod = builder.method;
        mRequestBody = builder.requestBody;
        mHeaders = builder.headers;
        if (builder.requestBody != null) {
            // The Content-Type is added, not set, after the builder's headers are copied, so a
            // Content-Type already given through header() stays and this value follows it.
            mHeaders = mHeaders.newBuilder().add("Content-Type", builder.requestBody.contentType().toString()).build();
        }
        // A new random key is made on every build, so two RequestInfo objects built from one
        // builder do not share a key.
        mKey = UUID.randomUUID().toString();
        this.builder = builder;
    }

    public Builder getBuilder(){
        return builder;
    }

    public Headers headers() {
        return mHeaders;
    }

    public RequestBody body() {
        return mRequestBody;
    }

    public String url() {
        return mUrlString;
    }

    public String method() {
        return mMethod;
    }

    public String key() {
        return mKey;
    }

    public static class Builder {
        private String urlString;
        /**
         * With no call to get(), post or put, the method stays GET and the body stays null, so
         * build() adds no Content-Type; calling get() instead gives an empty form-urlencoded body
         * and that header.
         */
        private String method = "GET";
        private RequestBody requestBody;
        private Headers headers;

        public Builder() {
            headers = new Headers.Builder().build();
        }

        public Builder url(String url) {
            this.urlString = url;
            return this;
        }

        public Builder put(RequestBody requestBody) {
            method("PUT", requestBody);
            return this;
        }

        public Builder post(RequestBody requestBody) {
            method("POST", requestBody);
            return this;
        }

        public Builder get() {
            method("GET", null);
            return this;
        }

        public Builder header(String name, String value) {
            // A null or empty name or value is skipped silently; set replaces any earlier values
            // for the name, whereas addHeader appends and does no such filtering.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value))
                headers = headers.newBuilder().set(name, value).build();
            return this;
        }

        public Builder header(String name, int value) {
            return header(name, String.valueOf(value));
        }

        public Builder header(String name, boolean value) {
            return header(name, String.valueOf(value));
        }

        public Builder addHeader(String name, String value) {
            headers = headers.newBuilder().add(name, value).build();
            return this;
        }

        /**
         * Replaces every header given before, so call this before header or addHeader.
         */
        public Builder headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        public RequestInfo build() {
            return new RequestInfo(this);
        }

        private void method(String method, RequestBody requestBody) {
            if (checkMethod(method)) {
                this.method = method;
                // A null body becomes a zero-length body of the form-urlencoded type, so get() and
                // a post or put with a null body still carry a body.
                this.requestBody = requestBody == null ?
                        RequestBody.create(MediaTypeHelper.APPLICATION_FORM_URLENCODED, new byte[0])
                        : requestBody;
            }
        }

        private boolean checkMethod(String method) {
            return method != null && SET_METHODS.contains(method);
        }
    }
}
