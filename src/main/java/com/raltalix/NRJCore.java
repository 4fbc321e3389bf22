/*
 * Exposes native Android features to React Native JavaScript as one bridge module. Script calls
 * each @ReactMethod with strings and Callback objects; the method calls a platform or SDK service
 * and usually answers by invoking a callback. Payment and chat-login results come back as a status
 * string ("0" success, "1" failure) plus a message, while OCR and location return one text or JSON
 * string. Several answers arrive later, from SDK or OkHttp callbacks rather than from the calling
 * method. The only instance state is the loading dialog, which dialog() shows and hides across
 * calls; the WeChat login callback is kept in a static field that this class only writes.
 */
package com.raltalix;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.bilibili.socialize.share.core.BiliShare;
import com.bilibili.socialize.share.core.BiliShareConfiguration;
import com.bilibili.socialize.share.core.SocializeListeners;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.ShareImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.ChatActivity;
import com.raltalix.map.ILocationListener;
import com.raltalix.map.LocationUtil;
import com.velmenex.rn.fe.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tsy.sdk.pay.alipay.Alipay;
import com.tsy.sdk.pay.weixin.WXPay;
import com.pelrizo.android.http.HttpTools;
import com.pelrizo.android.http.RequestParameter;
import com.pelrizo.android.rn.BuildConfig;
import com.pelrizo.android.rn.MyApplication;
import com.vc.android.util.PreferencesUtils;
import com.vc.android.util.ULog;
import com.vc.android.view.dialog.LoadingDialog;
import com.vc.android.util.Util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * React Native builds one instance with the application context. Methods that need an activity
 * fetch getCurrentActivity() at call time, so they act on whichever activity is in front when
 * script calls them.
 */
public class NRJCore extends ReactContextBaseJavaModule {

    //微信登录回调
    public static Callback weiXinLoginCallback;

    /**
     * Created lazily by showLoadingDialog and replaced when the current activity changes.
     * dismissLoadingDialog keeps the reference, so a later show for the same activity reuses the
     * same dialog.
     */
    private LoadingDialog loadingDialog;//加载圈圈弹窗

    public NRJCore(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Script reaches this module under this exact string, so changing it breaks every JavaScript
     * call site.
     */
    @Override
    public String getName() {
        return "NRJCore";
    }


    /**
     * Only a "demo" build flavor, compared case-insensitively, gets the fixed local-network
     * address; any other flavor gets whatever HttpTools.combineUrl returns for an empty path.
     */
    @ReactMethod
    public void HOST(Callback callback) {
        boolean isDebug = BuildConfig.FLAVOR.equalsIgnoreCase("demo");
        if (isDebug) {
            callback.invoke("http://192.168.1.105:8360/");
        } else {
            callback.invoke(HttpTools.combineUrl(""));
        }

    }


    /**
     * The only difference from POST is the RequestParameter constant handed to HttpTools.post.
     * uri, param and callback go through unchanged, and callback is not invoked here.
     */
    @ReactMethod
    public void POST_FROM(String uri, String param, Callback callback) {
        HttpTools httpTools = new HttpTools();
        httpTools.post(getReactApplicationContext(), uri, param, callback, RequestParameter.EMPTY_POST_FORM);
    }


    @ReactMethod
    public void POST(String uri, String param, Callback callback) {
        // A new HttpTools per request means no request state is shared between calls.
        HttpTools httpTools = new HttpTools();
        httpTools.post(getReactApplicationContext(), uri, param, callback, RequestParameter.EMPTY);
    }


    @ReactMethod
    public void GET(String uri, String param, Callback callback) {
        // callback is handed to HttpTools.get and not invoked here, so when script hears back
        // depends entirely on HttpTools.
        HttpTools httpTools = new HttpTools();
        httpTools.get(getReactApplicationContext(), uri, param, callback);
    }


    @ReactMethod
    public void dialog(boolean isShow) {
        // true always asks for a cancelable dialog. false dismisses the last dialog created and
        // does nothing if none was ever shown.
        if (isShow) {
            showLoadingDialog(true); // 显示Dialog
        } else {
            dismissLoadingDialog();// 消除Dialog
        }
    }


    /**
     * weixin授权
     */
    @ReactMethod
    public void authWeixin(Callback callback) {
        // The callback is stored before sending because the login answer does not come back
        // through this method. sendReq only returns whether the request was handed to the WeChat
        // client, and this class never invokes the stored callback.
        weiXinLoginCallback = callback;
        // A new IWXAPI is built on every call with the current activity; the third argument is the
        // SDK's signature-check flag.
        final IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), "YOUR_WEIXIN_APP_ID", true);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state is a fixed string, so it cannot be used to tell one login reply from another.
        req.state = "none";
        boolean isSend = api.sendReq(req);
        ULog.error("微信发送" + isSend);
        // The send result is both logged and toasted. When it is false, weiXinLoginCallback still
        // holds this callback.
        Util.showToast("微信发送" + isSend, getCurrentActivity());
    }




    /* 显示Dialog  */
    public void showLoadingDialog() {
        // Native-side shortcut with the same effect as dialog(true).
        showLoadingDialog(true);
    }



    /* 显示Dialog 不确定进度圈 */
    private void showLoadingDialog(boolean isCancelable) {
        try {
            // The dialog is created again whenever another activity is current. isCancelable only
            // takes effect at creation. A missing activity ends up in the catch and is only logged.
            if (loadingDialog == null || loadingDialog.getOwnerActivity() != getCurrentActivity()) {
                loadingDialog = new LoadingDialog(getCurrentActivity());
                loadingDialog.setOwnerActivity(getCurrentActivity());
                loadingDialog.setMessage("正在加载...");
                loadingDialog.setCancelable(isCancelable);
            }
            loadingDialog.show();
        } catch (Exception e) {
            ULog.error(e.toString());
        }
    }



    /**
     * 消除 Dialog
     */
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                // Any exception from dismiss is only logged, so a hide request from script never
                // fails.
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            ULog.error(e.toString());
        }
    }


    /**
     * 调用系统拨打电话
     *
     * @param phone 电话号码
     */
    @ReactMethod
    public void call(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is checked. phone is appended to the tel: URI without escaping.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets the dialer start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void toast(String msg) {
        // The application context is passed, so no foreground activity is needed for this call.
        Util.showToast(msg, getReactApplicationContext());
    }

    @ReactMethod
    public void setStorage(String key, String value, Callback callback) {
        // Invoking the callback with no arguments only signals that putString has returned. Values
        // are always stored as strings.
        PreferencesUtils.putString(getReactApplicationContext(), key, value);
        callback.invoke();
    }

    @ReactMethod
    public void getStorage(String key, Callback callback) {
        String value = PreferencesUtils.getString(getReactApplicationContext(), key);
        // callback receives whatever PreferencesUtils.getString returns, including its result for
        // a key that was never set.
        callback.invoke(value);
    }


    //阿里支付
    @ReactMethod
    public void payAlipay(String data, final Callback successCallback) {
        // The order string from script goes to Alipay unchanged, and doPay() starts the flow. Only
        // onSuccess reports "0". onError and onCancel both report "1" with the same text, so
        // script cannot tell a cancel from an error by the message. onDealing sends nothing, so in
        // that case the callback is not invoked.
        new Alipay(getCurrentActivity(), data, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                successCallback.invoke("0", "支付成功");//支付成功回调
                Toast.makeText(getCurrentActivity(), "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDealing() {
                Toast.makeText(getCurrentActivity(), "支付处理中...", Toast.LENGTH_SHORT).show();//"支付处理中"
            }

            @Override
            public void onError(int error_code) {
                successCallback.invoke("1", "支付失败");//支付失败回调
                // The callback has already received "1" at this point. Codes 1 to 3 get a specific
                // toast and any other code gets a generic one.
                switch (error_code) {
                    case 1:
                        Toast.makeText(getCurrentActivity(), "支付失败:支付结果解析错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getCurrentActivity(), "支付错误:支付码支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getCurrentActivity(), "支付失败:网络连接错误", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(getCurrentActivity(), "支付错误", Toast.LENGTH_SHORT).show();//"支付错误"
                        break;
                }
            }

            @Override
            public void onCancel() {
                successCallback.invoke("1", "支付失败");//支付失败回调
                Toast.makeText(getCurrentActivity(), "支付取消", Toast.LENGTH_SHORT).show();//支付取消
            }
        }).doPay();
    }

    //微信支付
    @ReactMethod
    public void payWeixin(String data, final Callback successCallback) {
        WXPay.init(getCurrentActivity(), "YOUR_WEIXIN_APP_ID");//要在支付前调用
        // data is passed to WXPay unchanged. Unlike payAlipay there is no success toast, and an
        // error code outside 1 to 3 shows no toast although the callback still gets "1".
        WXPay.getInstance().doPay(data, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                successCallback.invoke("0", "支付成功");//支付成功回调
            }

            @Override
            public void onError(int error_code) {
                successCallback.invoke("1", "支付失败");//支付失败回调
                switch (error_code) {
                    case 1:
                        Toast.makeText(getCurrentActivity(), "未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getCurrentActivity(), "参数错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getCurrentActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {
                successCallback.invoke("1", "支付失败");//支付失败回调
                Toast.makeText(getCurrentActivity(), "支付取消", Toast.LENGTH_SHORT).show();
            }
        });
    }


    //身份证验证
    @ReactMethod
    public void ocr(String appcode, String imageString, final Callback callback) {
        // With no network the callback is invoked with no arguments, the same as a transport
        // failure below. Script therefore receives undefined in both cases and cannot tell them
        // apart.
        if (!Util.isNetworkAvailable(getReactApplicationContext())) {
            callback.invoke();
        } else {
            // The request goes to a fixed ID-card OCR endpoint. appcode is sent in the
            // Authorization header as "APPCODE " followed by the code.
            String host = "https://dm-51.data.aliyun.com";
            String path = "/rest/160601/ocr/ocr_idcard.json";
            //需要在body中传入的json
            String bodys = "{    \"inputs\": [" +
                    "\t\t\t\t{" +
                    "            \"image\": {" +
                    "                \"dataType\": 50," +
                    "                \"dataValue\": \"" + imageString + "\"" +
                    "\t\t\t\t}," +
                    "            \"configure\": {" +
                    "                \"dataType\": 50," +
                    "                \"dataValue\": \"{\\\"side\\\":\\\"face\\\"}\"" +
                    "\t\t\t}" +
                    "\t\t} ]}";
            // The body above is built by plain concatenation, so imageString is inserted between
            // quotes as-is and must already be JSON-safe text such as base64. The configure value
            // is itself an escaped JSON string asking for the face side. A new OkHttpClient is
            // created for each call.
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, bodys);
            Request request = new Request.Builder()
                    .url(host + path)
                    .addHeader("Authorization", "APPCODE " + appcode)
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .post(body)
                    .build();
            // enqueue returns at once and OkHttp runs these methods on a background thread, not
            // the main thread.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.invoke();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The raw body text is returned whatever the HTTP status, so script must
                    // inspect it for errors. string() reads and closes the body.
                    callback.invoke(response.body().string());
                }
            });

        }
    }


    /**
     * 注册登录
     */
    @ReactMethod
    public void registerIM(String username, String pwd, Callback successCallback, Callback erroCallback) {
        try {
            // createAccount blocks until the server answers, and it runs on the thread that
            // invoked this React method.
            EMClient.getInstance().createAccount(username, pwd);//同步方法
            ULog.error("注册成功");
            // Success is reported only when createAccount returned without throwing. Any
            // exception's message goes to erroCallback instead.
            successCallback.invoke();
        } catch (Exception e) {
            //注册登录失败,请稍后重试
            ULog.error("注册失败");
            erroCallback.invoke(e.getMessage());
        }
    }


    /**
     * 账户登出
     */
    @ReactMethod
    public void logoutIM(Callback callback) {
        // callback is never invoked, so script gets no completion signal from this call.
        EMClient.getInstance().logout(true);
    }

    @ReactMethod
    public void pushToIM(String paramStr, Callback callback) {
        try {
            // Missing fields become empty strings through optString. Malformed JSON or a failed
            // activity start lands in the catch and is only printed, and nothing is sent back to
            // script.
            JSONObject jsonObject = new JSONObject(paramStr);
            String chatter = jsonObject.optString("chatter");
            String chatterName = jsonObject.optString("chatterName");
            String chatterAvatar = jsonObject.optString("chatterAvatar");
            String myselfAvatar = jsonObject.optString("myselfAvatar");
            String canSendMsg = jsonObject.optString("canSendMsg");

            Intent intent = new Intent(getCurrentActivity(), ChatActivity.class);
            // The chat screen gets the peer id under "userId" plus chatterName and canSendMsg.
            // canSendMsg stays a string and is not parsed to a boolean.
            intent.putExtra("userId", chatter);

            intent.putExtra("chatterName", chatterName);
            intent.putExtra("canSendMsg", canSendMsg);
            getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 登录聊天服务器
     */
    @ReactMethod
    public void loginIM(String username, String pwd, final Callback successCallback) {
        // login is asynchronous, so the result arrives through this EMCallBack and not from the
        // call itself: "0" on success, or "1" with the SDK's message on error.
        EMClient.getInstance().login(username, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded through the SDK managers before success is
                // reported, so chat data is ready when script continues.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("main", "登录聊天服务器成功！");
                successCallback.invoke("0", "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "登录聊天服务器失败！");
                successCallback.invoke("1", message);
            }
        });
    }




    @ReactMethod
    public void wxShareToTimeline(String content, Callback callback) {
        // The share configuration is rebuilt and applied to the global BiliShare client on every
        // call, with the launcher icon as the default image.
        BiliShareConfiguration configuration = new BiliShareConfiguration.Builder(getReactApplicationContext()).weixin("YOUR_WEIXIN_APP_ID").defaultShareImage(R.mipmap.ic_launcher).build();
        BiliShare shareClient = BiliShare.global();
        shareClient.config(configuration);
        try {
            JSONObject jsonObject = new JSONObject(content);
            // The thumbnail is always the launcher icon. content supplies only title, desc and
            // link, and each becomes an empty string when absent.
            Bitmap bitmap = BitmapFactory.decodeResource(getReactApplicationContext().getResources(), R.mipmap.ic_launcher);
            ShareParamWebPage param = new ShareParamWebPage(
                    jsonObject.optString("title"),
                    jsonObject.optString("desc"),
                    jsonObject.optString("link")
            );
            param.setThumb(new ShareImage(bitmap));
            // WEIXIN_MONMENT targets the WeChat timeline. The listener methods are empty and
            // callback is not invoked, so script gets no share result.
            shareClient.share(getCurrentActivity(),SocializeMedia.WEIXIN_MONMENT, param,
                    new SocializeListeners.ShareListener() {
                        @Override
                        public void onStart(SocializeMedia type) {

                        }

                        @Override
                        public void onProgress(SocializeMedia type, String progressDesc) {

                        }

                        @Override
                        public void onSuccess(SocializeMedia type, int code) {

                        }

                        @Override
                        public void onError(SocializeMedia type, int code, Throwable error) {
                        }

                        @Override
                        public void onCancel(SocializeMedia type) {

                        }
                    });
        } catch (JSONException e) {
            // Malformed content is only printed, and nothing is shared.
            e.printStackTrace();
        }

    }


    @ReactMethod
    public void wxShareToSession(String content, Callback callback) {
        // Same flow as wxShareToTimeline; only the target differs, SocializeMedia.WEIXIN at the
        // share call below.
        BiliShareConfiguration configuration = new BiliShareConfiguration.Builder(getReactApplicationContext()).weixin("YOUR_WEIXIN_APP_ID").defaultShareImage(R.mipmap.ic_launcher).build();
        BiliShare shareClient = BiliShare.global();
        shareClient.config(configuration);
        try {
            JSONObject jsonObject = new JSONObject(content);
            Bitmap bitmap = BitmapFactory.decodeResource(getReactApplicationContext().getResources(), R.mipmap.ic_launcher);
            ShareParamWebPage param = new ShareParamWebPage(
                    jsonObject.optString("title"),
                    jsonObject.optString("desc"),
                    jsonObject.optString("link")
            );
            param.setThumb(new ShareImage(bitmap));
            shareClient.share(getCurrentActivity(),SocializeMedia.WEIXIN, param,
                    new SocializeListeners.ShareListener() {
                        @Override
                        public void onStart(SocializeMedia type) {

                        }

                        @Override
                        public void onProgress(SocializeMedia type, String progressDesc) {

                        }

                        @Override
                        public void onSuccess(SocializeMedia type, int code) {

                        }

                        @Override
                        public void onError(SocializeMedia type, int code, Throwable error) {
                        }

                        @Override
                        public void onCancel(SocializeMedia type) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 定位
     */
    @ReactMethod
    public void getLocation(final Callback callback) {
        // Without coarse-location permission this call only starts the permission request and
        // returns without invoking the callback. Script has to call getLocation again after the
        // user grants it.
        if (ContextCompat.checkSelfPermission(getCurrentActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getCurrentActivity(),
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
            ActivityCompat.shouldShowRequestPermissionRationale(getCurrentActivity(),
                    Manifest.permission.READ_CONTACTS);
        } else {
            // Starting the location client is posted to the main looper, so it runs on the UI
            // thread rather than the thread that invoked the React method.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // LocationUtil is a singleton keyed to the application object. The
                        // listener packs the address parts and the coordinates into one JSON
                        // object, with lat and lng converted to strings first.
                        LocationUtil.getInstance(MyApplication.getInstance()).startLocation(new ILocationListener() {
                            @Override
                            public void onReceiveLocation(BDLocation location) {
                                String address = location.getAddrStr();
                                String lat = String.valueOf(location.getLatitude());
                                String lng = String.valueOf(location.getLongitude());
                                String province = location.getProvince();
                                String city = location.getCity();
                                String district = location.getDistrict();
                                String street = location.getStreet();
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("address", address);
                                    jsonObject.put("lat", lat);
                                    jsonObject.put("lng", lng);
                                    jsonObject.put("province", province);
                                    jsonObject.put("city", city);
                                    jsonObject.put("district", district);
                                    jsonObject.put("street", street);
                                    // A failure while building the JSON is only printed, and in
                                    // that case the callback is never invoked.
                                    callback.invoke(jsonObject.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ULog.error("结束" + location + "," + address, MyApplication.getInstance());

                                // The location client is torn down after the first fix, so each
                                // getLocation call handles one result. This matters because a
                                // React Native callback may be invoked only once.
                                LocationUtil.getInstance(MyApplication.getInstance()).onDestroy();
                            }
                        });
                    } catch (Exception e) {
                        ULog.error(e.toString());
                    }
                }
            });
        }

    }




}
