/*
 * Talks to WeChat only through Intents: registration by broadcast, requests by starting its
 * activity when installed, answers read from the returned extras.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's factory and API object. The SDK only talks to the WeChat app
 * (package com.tencent.mm): registerApp announces the app to it by broadcast, sendReq hands a request
 * to it as an Intent when it is installed, and handleIntent reads the answer Intent it sends back.
 */
public final class WXAPIFactory {
    public static final String WX_PACKAGE = "com.tencent.mm";
    public static final String ACTION_REGISTER_APP = "com.tencent.mm.action.REGISTER_APP";
    public static final String ACTION_SEND_REQ = "com.tencent.mm.action.SEND_REQ";
    public static final String EXTRA_APP_ID = "_wxapi_appid";
    public static final String EXTRA_CALLER_PACKAGE = "_wxapi_caller_package";

    private WXAPIFactory() {
    }

    /**
     * checkSignature is ignored here; in the SDK it makes the API verify the WeChat app's
     * signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            Intent intent = new Intent(ACTION_REGISTER_APP).setPackage(WX_PACKAGE);
            intent.putExtra(EXTRA_APP_ID, appId).putExtra(EXTRA_CALLER_PACKAGE, context.getPackageName());
            context.sendBroadcast(intent);
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // No argument check runs; the SDK's sendReq also returns false when the request's
            // checkArgs fails.
            if (req == null || !isWXAppInstalled()) {
                return false;
            }
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            bundle.putString(EXTRA_APP_ID, appId);
            bundle.putString(EXTRA_CALLER_PACKAGE, context.getPackageName());
            Intent intent = new Intent(ACTION_SEND_REQ).setPackage(WX_PACKAGE).putExtras(bundle);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (handler == null || extras == null || !extras.containsKey(BaseReq.EXTRA_COMMAND_TYPE)
                    || !extras.containsKey(BaseResp.EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp;
            // Only answers are handled and onReq is never called, while the SDK passes requests
            // from WeChat to onReq.
            switch (extras.getInt(BaseReq.EXTRA_COMMAND_TYPE)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    resp = new SendAuth.Resp();
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
