/*
 * Handles only web-page shares to a WeChat chat or the WeChat timeline, whereas the BiliShare
 * library also shares text, images, audio and video, and reaches other platforms such as QQ and
 * Weibo.
 */
package com.bilibili.socialize.share.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the BiliShare client: shares a web page to WeChat through the WeChat SDK stand-in and
 * reports to the listener the result broadcast that the app's WXEntryActivity sends.
 */
public final class BiliShare {
    public static final String ACTION_WECHAT_RESULT = "com.bilibili.share.wechat.result";
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_CANCEL = 201;
    public static final int STATUS_ERROR = 202;
    private static final int THUMB_SIZE = 150; // a small JPEG: WeChat refuses large thumbs
    private static BiliShare global;

    private BiliShareConfiguration config;
    private BroadcastReceiver pending;
    private Context pendingContext;

    private BiliShare() {
    }

    public static synchronized BiliShare global() {
        if (global == null) {
            global = new BiliShare();
        }
        return global;
    }

    public void config(BiliShareConfiguration configuration) {
        config = configuration;
    }

    public void share(Activity activity, SocializeMedia type, ShareParamWebPage param,
                      SocializeListeners.ShareListener listener) {
        if (config == null) {
            throw new IllegalStateException("BiliShare is not configured");
        }
        listener.onStart(type);
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(param.getTargetUrl()));
        message.title = param.getTitle();
        message.description = param.getContent();
        Bitmap thumb = param.getThumb() == null ? null : param.getThumb().getBitmap();
        if (thumb == null && config.defaultShareImage != 0) {
            thumb = BitmapFactory.decodeResource(activity.getResources(), config.defaultShareImage);
        }
        if (thumb != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = type == SocializeMedia.WEIXIN_MONMENT
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, config.weixinAppId, true);
        api.registerApp(config.weixinAppId);
        if (!api.sendReq(req)) {
            listener.onError(type, STATUS_ERROR, new IllegalStateException("WeChat is not installed"));
            return;
        }
        listen(activity.getApplicationContext(), type, listener);
    }

    private void listen(final Context context, final SocializeMedia type,
                        final SocializeListeners.ShareListener listener) {
        stopListening();
        pendingContext = context;
        pending = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                stopListening();
                int status = intent.getIntExtra("status_code", STATUS_ERROR);
                if (status == STATUS_SUCCESS) {
                    listener.onSuccess(type, status);
                } else if (status == STATUS_CANCEL) {
                    listener.onCancel(type);
                } else {
                    listener.onError(type, status, new Exception(intent.getStringExtra("status_msg")));
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_WECHAT_RESULT);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(pending, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(pending, filter);
        }
    }

    /** Drops the receiver of an earlier share that got no answer (one share waits at a time). */
    private void stopListening() {
        if (pending != null) {
            try {
                pendingContext.unregisterReceiver(pending);
            } catch (IllegalArgumentException alreadyGone) {
                // the context it was registered with has already dropped it
            }
            pending = null;
        }
    }
}
