/*
 * Holds one process-wide OkHttpClient with 20-second connect and read timeouts, redirect following
 * and an in-memory cookie jar, and hands out Calls built from it. Cookies live in cookieStore
 * keyed by host. saveFromResponse fills the store after each response and loadForRequest reads it
 * back before each request; both are synchronized on the jar object. setCertificates replaces the
 * client with a copy that trusts only the given certificates, and calls made earlier through
 * createRequestCall keep the old client. Requests run either synchronously through
 * request(Request) or asynchronously by enqueueing a Call.
 */
package com.vc.android.net;

import com.vc.android.util.ULog;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 说明：OKHttpUtils引擎类<br/>
 */
public class OKHttpEngine {
    private static OKHttpEngine instance = null;
    private OkHttpClient mOkHttpClient;
    /**
     * Maps a host name to the full cookie list last saved for it. Path and domain play no part in
     * the lookup, so every stored cookie for a host goes out with each request to that host.
     * getCookieStore hands out this same map.
     */
    private HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    /**
     * 初始化全局变量，初始化okHttpClient对象
     */
    private OKHttpEngine() {
        // The jar is bound into the client here, so any client later derived with newBuilder
        // shares the same cookie store.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)//设置超时时间
                .readTimeout(20000, TimeUnit.MILLISECONDS)//设置读取超时时间
                .followRedirects(true)
                .cookieJar(new CookieJar() {
                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
                        // 为了方便处理，这里保存完整的cookies信息
                        List<Cookie> resultCookieList = new ArrayList<>();
                        // 获取之前保存的cookies信息
                        List<Cookie> oldCookieList = cookieStore.get(url.host());
                        // Merge rule: the new cookies come first, then each old cookie whose name
                        // none of the new ones carries. Old a,b with new b,c gives b (new), c, a,
                        // so a cookie with the same name is replaced, not kept twice.
                        if (oldCookieList != null) {
                            // 保留新的cookies，并补上之前保存的cookies中与之不重名的
                            resultCookieList.addAll(newCookies);
                            for (Cookie oldCookie : oldCookieList) {
                                // 是否重复
                                boolean existSame = false;
                                for (Cookie newCookie : newCookies) {
                                    if (oldCookie.name().equals(newCookie.name())) {
                                        existSame = true;
                                    }
                                }
                                if (!existSame) {
                                    resultCookieList.add(oldCookie);
                                }
                            }
                        } else {
                            resultCookieList.addAll(newCookies);
                        }
                        // 保存到cookieStore中
                        cookieStore.put(url.host(), resultCookieList);
                        // Only names are logged; cookieHeader masks every value.
                        ULog.error("saveFromResponse:" + url + "," + cookieHeader(resultCookieList));
                    }

                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        // 从缓存中获取cookie
                        List<Cookie> cookies = cookieStore.get(url.host());
                        ULog.error("loadForRequest:" + url + "," + cookieHeader(cookies));
                        // A host with nothing stored gets an empty list rather than null.
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .build();
    }

    /**
     * Creates the single engine lazily. It is synchronized so that two threads cannot build two
     * clients with separate cookie stores.
     */
    public static synchronized OKHttpEngine getInstance() {
        if (instance == null) {
            instance = new OKHttpEngine();
        }
        return instance;
    }

    /**
     * 拼接Cookie信息用于日志输出，不输出cookie的值
     */
    private String cookieHeader(List<Cookie> cookies) {
        // Null gives an empty string, which happens in loadForRequest for a host with no stored
        // cookies.
        if (cookies == null) {
            return "";
        }
        StringBuilder cookieHeader = new StringBuilder();
        // Two cookies named sid and lang give "sid=***; lang=***".
        for (int i = 0, size = cookies.size(); i < size; i++) {
            if (i > 0) {
                cookieHeader.append("; ");
            }
            Cookie cookie = cookies.get(i);
            cookieHeader.append(cookie.name()).append('=').append("***");
        }
        return cookieHeader.toString();
    }


    /**
     * 同步请求，得到的是ResponseBody
     */
    public ResponseBody request(Request request) {
        // Blocks the calling thread until the response headers arrive. An IOException is printed
        // and yields null, and on success the body is returned unread.
        ResponseBody response = null;
        try {
            Call mCall = createRequestCall(request);
            Response execute = mCall.execute();
            response = execute.body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 异步请求
     */
    public void request(Call call, Callback callback) {
        // A null call or callback is ignored, so no callback ever fires for it.
        if (call != null && callback != null) {
            call.enqueue(callback);
        }
    }

    /**
     * 创建一个Call
     */
    public Call createRequestCall(Request request) {
        // Returns null only when the request is null, since the client is set in the constructor.
        return mOkHttpClient != null && request != null ? mOkHttpClient.newCall(request) : null;
    }

    public HashMap<String, List<Cookie>> getCookieStore() {
        return cookieStore;
    }

    /**
     * 配置Https请求的证书
     *
     * @param certificates 证书文件输入流
     */
    public void setCertificates(InputStream... certificates) {
        try {
            // load(null) starts an empty keystore, so only the supplied certificates become trust
            // anchors.
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are the stream positions "0", "1" and so on. Each stream is closed once
                // its certificate is parsed.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    if (certificate != null) {
                        certificate.close();
                    }
                } catch (IOException e) {
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            // newBuilder copies the timeouts and the cookie jar, so only the socket factory
            // changes. If any exception is thrown before this line, the old client stays in use.
            mOkHttpClient = mOkHttpClient.newBuilder().sslSocketFactory(sslContext.getSocketFactory()).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
