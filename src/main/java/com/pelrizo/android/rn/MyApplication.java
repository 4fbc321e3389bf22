/*
 * Runs one-time setup each time the app process starts: crash collection, the chat UI library,
 * logging, notifications, WeChat registration and the IM SDK.
 */
package com.pelrizo.android.rn;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.wxlib.util.SysUtil;
import com.hss01248.notifyutil.NotifyUtil;
import com.hyphenate.easeui.controller.EaseUI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vc.android.base.BaseApplication;
import com.vc.android.util.SystemConfig;
import com.vc.android.util.ULog;
import com.vc.android.crash.CrashHelper;

public class MyApplication extends BaseApplication {

    public static final String APP_KEY = "YOUR_APP_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        // 日志收集
        CrashHelper.install(this);

        // 环信
        EaseUI.getInstance().init(this, null);

        // The logging debug flag follows the build type, which is false in this release build.
        SystemConfig.DEBUG = BuildConfig.DEBUG;
        ULog.TAG = getPackageName();
        NotifyUtil.init(getApplicationContext());

        String ID = "YOUR_WECHAT_APP_ID";
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, ID, true);
        // 将应用的appId注册到微信
        boolean isRegSuc = api.registerApp(ID);
        // A failed WeChat registration is only logged here and nothing else reacts to it.
        ULog.error("微信结果"+isRegSuc);
        //SDK 相关初始化
        SysUtil.setApplication(this);
        // onCreate runs in every process of the app, so the IM SDK is initialized only in the main
        // process and never in its TCMS service process.
        if (!SysUtil.isTCMSServiceProcess(this) && SysUtil.isMainProcess()) {
            YWAPI.init(this, APP_KEY);
        }
    }


}
