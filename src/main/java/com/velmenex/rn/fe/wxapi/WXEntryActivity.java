/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the incoming intent to
 * IWXAPI.handleIntent, which calls onReq or onResp on this activity. onReq ignores requests.
 * onResp reports a login result through NRJCore.weiXinLoginCallback as a status plus a JSON
 * {"code": ...} string, and reports share success or cancellation as a broadcast with a status
 * code. Every response closes the activity.
 */
package com.velmenex.rn.fe.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.raltalix.NRJCore;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Holds this activity, used as the Toast context.
     */
    private Context context = this;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Any exception is only printed, so the activity carries on.
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            api.handleIntent(this.getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String getAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the newest one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

        // Both cases only break, so incoming requests are ignored.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                break;
        }

    }

    @Override
    public void onResp(BaseResp resp) {

        // Stays empty unless an authorization succeeds.
        String code = "";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A successful share shows a toast and broadcasts status 200 with a null message.
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
                    Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                    sendResult(200, null);
                } else if (ConstantsAPI.COMMAND_SENDAUTH == resp.getType()) {
                    // The cast holds because the type was just checked as SENDAUTH.
                    code = ((SendAuth.Resp) resp).code;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", code);
                        // Status "0" marks success, with a payload such as {"code":"abc"}. A JSON
                        // error is only printed, and then no login result is sent.
                        NRJCore.weiXinLoginCallback.invoke("0", jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A cancelled login reports status "1" with an empty code. Any other cancelled
                // type broadcasts 201.
                if (ConstantsAPI.COMMAND_SENDAUTH == resp.getType()){
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", "");
                        NRJCore.weiXinLoginCallback.invoke("1", jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    sendResult(201, null);

                break;
            // Only a denied login is reported. A denied share sends nothing.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (ConstantsAPI.COMMAND_SENDAUTH == resp.getType()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", "");
                        NRJCore.weiXinLoginCallback.invoke("1", jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Other error codes report nothing.
            default:
                break;
        }

        // Runs on every path, so the activity closes after handling one response.
        finish();

    }

    /**
     * Broadcasts the result under a fixed action with status_code and status_msg extras. Both
     * callers pass a null message.
     */
    private void sendResult(int code, String error_msg) {
        Intent intent = new Intent("com.bilibili.share.wechat.result");
        intent.putExtra("status_code", code);
        intent.putExtra("status_msg", error_msg);
        sendBroadcast(intent);
    }

}
