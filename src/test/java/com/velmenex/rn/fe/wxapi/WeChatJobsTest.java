/*
 * Robolectric tests that drive NRJCore and WXEntryActivity and check what passes between the app
 * and the WeChat package: the register broadcast at app start, the auth and share request intents,
 * and the callbacks, toasts and broadcasts that answer them. setUp gives each test a fresh app, an
 * activity resumed on the React context, and a new NRJCore. The shared cb records each callback
 * call in got, so assertions check both the order and the number of answers. WeChat counts as
 * installed only after installWeChat runs.
 */
package com.velmenex.rn.fe.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.wxlib.util.SysUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.hss01248.notifyutil.NotifyUtil;
import com.hyphenate.chat.EMClient;
import com.pelrizo.android.rn.BuildConfig;
import com.pelrizo.android.rn.MyApplication;
import com.raltalix.NRJCore;
import com.tsy.sdk.pay.alipay.Alipay;
import com.tsy.sdk.pay.weixin.WXPay;
import com.vc.android.crash.CrashHelper;
import com.vc.android.util.SystemConfig;
import com.vc.android.util.ULog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeChatJobsTest {
    /**
     * Each callback call appends Arrays.toString of its arguments, so a call with 1 and "x" adds
     * "[1, x]". JUnit makes a new instance per test, so the list starts empty each time.
     */
    private final List<String> got = new ArrayList<>();
    private final Callback cb = args -> got.add(Arrays.toString(args));
    private Application app;
    private Activity act;
    private NRJCore core;

    @Before
    public void setUp() {
        // The runner has already run this Application's onCreate, so appStartRunsEverySdkStartUp
        // can check startup effects without calling it.
        app = RuntimeEnvironment.getApplication();
        ReactApplicationContext ctx = new ReactApplicationContext(app);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // Resumes act so it becomes the context's current activity. The tests read started request
        // intents from act's shadow.
        ctx.onHostResume(act);
        core = new NRJCore(ctx);
    }

    /**
     * Registers the package that the requests target with the shadow package manager. Until this
     * runs, the tests treat WeChat as not installed.
     */
    private void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /**
     * Returns the newest broadcast, and throws IndexOutOfBoundsException if none was sent.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void appStartRunsEverySdkStartUp() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHelper);
        // nanoTime gives each run a new account name, so a duplicate name cannot be the cause of a
        // refusal.
        EMClient.getInstance().createAccount("wx" + System.nanoTime(), "pw"); // refused before EaseUI init
        assertEquals(app.getPackageName(), ULog.TAG);
        assertSame(app, NotifyUtil.context);
        // get() throws NoSuchElementException, which fails the test, when startup sent nothing to
        // that package.
        Intent reg = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.tencent.mm".equals(i.getPackage())).findFirst().get();
        assertEquals("com.tencent.mm.action.REGISTER_APP", reg.getAction());
        assertEquals("YOUR_WECHAT_APP_ID", reg.getStringExtra("_wxapi_appid"));
        assertTrue(SysUtil.isMainProcess());
        assertNotNull(YWAPI.getIMKitInstance("u1", MyApplication.APP_KEY));
        // Setting the opposite value first means the assertion passes only if the second onCreate
        // writes the flag again.
        SystemConfig.DEBUG = !BuildConfig.DEBUG;
        app.onCreate();
        assertEquals(BuildConfig.DEBUG, SystemConfig.DEBUG);
    }

    @Test
    public void authWeixinSendsAuthRequestToWeChat() {
        core.authWeixin(cb);
        // The callback is stored before the send is attempted, even while WeChat is missing.
        assertSame(cb, NRJCore.weiXinLoginCallback);
        assertEquals("微信发送false", ShadowToast.getTextOfLatestToast());
        installWeChat();
        core.authWeixin(cb);
        Intent req = shadowOf(act).getNextStartedActivity();
        assertEquals("com.tencent.mm", req.getPackage());
        assertEquals(1, req.getIntExtra("_wxapi_command_type", 0));
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"));
        assertEquals("none", req.getStringExtra("_wxapi_sendauth_req_state"));
        assertEquals("微信发送true", ShadowToast.getTextOfLatestToast());
    }

    private void answer(int command, int errCode, String token) {
        Intent i = new Intent(app, WXEntryActivity.class).putExtra("_wxapi_command_type", command)
                .putExtra("_wxapi_baseresp_errcode", errCode).putExtra("_wxapi_sendauth_resp_token", token);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, i).create().get().isFinishing());
    }

    @Test
    public void wxEntryActivityPassesWeChatAnswersOn() {
        NRJCore.weiXinLoginCallback = cb;
        // An error code of 0 gives [0, code]. Both -2 and -4 give [1, empty code].
        answer(1, 0, "c0de");
        answer(1, -2, null);
        answer(1, -4, null);
        assertEquals(Arrays.asList("[0, {\"code\":\"c0de\"}]", "[1, {\"code\":\"\"}]", "[1, {\"code\":\"\"}]"), got);
        // Command 2 is a share answer: error code 0 broadcasts status 200, and -2 broadcasts 201.
        answer(2, 0, null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("com.bilibili.share.wechat.result", lastBroadcast().getAction());
        assertEquals(200, lastBroadcast().getIntExtra("status_code", 0));
        answer(2, -2, null);
        assertEquals(201, lastBroadcast().getIntExtra("status_code", 0));
    }

    private void assertShared(int scene) {
        // getNextStartedActivity consumes the intent, so each assertShared call checks a different
        // request.
        Intent req = shadowOf(act).getNextStartedActivity();
        assertEquals("com.tencent.mm", req.getPackage());
        // The -1 default makes a missing scene extra fail the check.
        assertEquals(scene, req.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("T", req.getStringExtra("_wxobject_title"));
        assertEquals("D", req.getStringExtra("_wxobject_description"));
        assertEquals("https://x.test/p", req.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertTrue(req.getByteArrayExtra("_wxobject_thumbdata").length > 0);
    }

    @Test
    public void wxShareSendsPageToTimelineAndChat() {
        installWeChat();
        String page = "{\"title\":\"T\",\"desc\":\"D\",\"link\":\"https://x.test/p\"}";
        core.wxShareToTimeline(page, cb);
        assertShared(1);
        core.wxShareToSession(page, cb);
        // Timeline shares use scene 1 and chat shares use scene 0.
        assertShared(0);
    }

    @Test
    public void payAlipayAnswersUnpaidUnlessTestPaid() {
        core.payAlipay("order", cb);
        // Runs the tasks queued on the main looper, so the answer is handled before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付错误:支付码支付失败", ShadowToast.getTextOfLatestToast());
        // Only the next payment is answered as paid. The call before it answered failed.
        Alipay.testOnlyAnswerNextPaid();
        core.payAlipay("order", cb);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("[1, 支付失败]", "[0, 支付成功]"), got);
    }

    @Test
    public void payWeixinAnswersUnpaidUnlessTestPaid() {
        core.payWeixin("{}", cb);
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
        WXPay.testOnlyAnswerNextPaid();
        core.payWeixin("{}", cb);
        // No looper idle comes before this check, so both answers are already in got when
        // payWeixin returns.
        assertEquals(Arrays.asList("[1, 支付失败]", "[0, 支付成功]"), got);
    }
}
