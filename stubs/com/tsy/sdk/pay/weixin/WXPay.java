package com.tsy.sdk.pay.weixin;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the pay library's WeChat pay client (billing). Without the WeChat app it answers
 * onError(NO_OR_LOW_WX); with bad parameters onError(ERROR_PAY_PARAM); otherwise, as no WeChat payment
 * service is reachable here, unpaid (onError(ERROR_PAY)). Only a test's own call to
 * {@link #testOnlyAnswerNextPaid()} makes the next payment answer paid.
 */
public class WXPay {
    public static final int NO_OR_LOW_WX = 1;
    public static final int ERROR_PAY_PARAM = 2;
    public static final int ERROR_PAY = 3;
    private static final String[] PARAMS = {"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign"};

    private static WXPay instance;
    private static boolean nextPaidForTest;

    private final IWXAPI api;

    private WXPay(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    public static void init(Context context, String appId) {
        instance = new WXPay(context, appId);
    }

    public static WXPay getInstance() {
        return instance;
    }

    /** Tests only: the next doPay answers paid. */
    public static void testOnlyAnswerNextPaid() {
        nextPaidForTest = true;
    }

    public void doPay(String payParam, WXPayResultCallBack callback) {
        boolean paid = nextPaidForTest;
        nextPaidForTest = false;
        if (paid) {
            callback.onSuccess();
        } else if (!api.isWXAppInstalled()) {
            callback.onError(NO_OR_LOW_WX);
        } else if (!validParams(payParam)) {
            callback.onError(ERROR_PAY_PARAM);
        } else {
            callback.onError(ERROR_PAY);
        }
    }

    private static boolean validParams(String payParam) {
        try {
            JSONObject json = new JSONObject(payParam);
            for (String name : PARAMS) {
                if (json.optString(name).isEmpty()) {
                    return false;
                }
            }
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }
}
