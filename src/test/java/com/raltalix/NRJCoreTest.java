/*
 * Robolectric tests of the NRJCore native module taken from a fully set-up MainActivity's React
 * context. They cover the backend URL, GET, POST and POST_FROM against a MockWebServer on port
 * 18360, error answers, ocr with no reachable host, and the dialog, dial, toast and storage
 * bridges. Every call answers through cb. It records the first argument, or "(none)" when called
 * with no arguments. answer waits for and removes the oldest recorded entry, so answers are
 * consumed in the order the calls were made.
 */
package com.raltalix;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.pelrizo.android.rn.MainActivity;
import com.vc.android.view.dialog.LoadingDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NRJCoreTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity, module and answer
     * list.
     */
    private final MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final NRJCore core = act.getCurrentReactContext().getNativeModule(NRJCore.class);
    /**
     * A copy-on-write list, because the callback may add entries from a thread other than the
     * test's.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    private final Callback cb = args -> answers.add(args.length == 0 ? "(none)" : args[0]);

    /**
     * Waits about 5 seconds at most, idling the main looper each round. If nothing arrived,
     * remove(0) throws IndexOutOfBoundsException and the test fails there.
     */
    private Object answer() throws InterruptedException {
        for (int i = 0; i < 250 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        return answers.remove(0);
    }

    /**
     * errno is read as a string, so a numeric errno and a quoted one compare the same way.
     */
    private String errno() throws InterruptedException {
        return JSON.parseObject((String) answer()).getString("errno");
    }

    @Test
    public void hostIsBackendUrl() throws Exception {
        core.HOST(cb);
        // The reported host uses the same port the mock server listens on below.
        assertEquals("http://127.0.0.1:18360/", answer());
    }

    @Test
    public void getPostPostFormReachServerAndAnswer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(18360);
        try {
            // Three queued bodies numbered 0, 1 and 2 tie each answer to the request that consumed
            // it.
            for (int i = 0; i < 3; i++) server.enqueue(new MockResponse().setBody("{\"errno\":0,\"n\":" + i + "}"));
            // The JSON params become a query string with the space encoded as +. With or without a
            // leading slash, as in the next call, the path ends up with one slash after the host.
            core.GET("/api/a", "{\"q\":\"x y\"}", cb);
            assertEquals("{\"errno\":0,\"n\":0}", answer());
            RecordedRequest r = server.takeRequest();
            assertEquals("GET /api/a?q=x+y", r.getMethod() + " " + r.getPath());
            core.POST("api/b", "{\"k\":1}", cb);
            assertEquals("{\"errno\":0,\"n\":1}", answer());
            r = server.takeRequest();
            assertEquals("POST /api/b {\"k\":1}", r.getMethod() + " " + r.getPath() + " " + r.getBody().readUtf8());
            // POST_FROM sends the same kind of JSON as a form-encoded body, here k=v.
            core.POST_FROM("api/c", "{\"k\":\"v\"}", cb);
            assertEquals("{\"errno\":0,\"n\":2}", answer());
            r = server.takeRequest();
            assertEquals("POST k=v", r.getMethod() + " " + r.getBody().readUtf8());
            assertTrue(r.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void busyAndOfflineAnswers() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(18360);
        try {
            // A string errno of "500", a non-JSON body and an HTTP 503 each come back as errno
            // 60001.
            server.enqueue(new MockResponse().setBody("{\"errno\":\"500\"}"));
            server.enqueue(new MockResponse().setBody("<html>"));
            server.enqueue(new MockResponse().setResponseCode(503).setBody("{}"));
            core.GET("api/a", "", cb);
            assertEquals("60001", errno());
            core.POST("api/a", "{}", cb);
            assertEquals("60001", errno());
            core.POST_FROM("api/a", "{}", cb);
            assertEquals("60001", errno());
        } finally {
            server.shutdown();
        }
        // The OCR host is reached only through the JVM's HTTPS proxy setting: a closed local port.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "18360");
        try {
            // With the proxy pointing at a closed port, ocr calls back with no arguments.
            core.ocr("code", "img", cb);
            assertEquals("(none)", answer());
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // With no active network, GET answers a fixed errno 60000 JSON without reaching any
        // server. ocr again calls back with no arguments.
        shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        core.GET("api/a", "", cb);
        assertEquals("{\"errno\":\"60000\",\"errmsg\":\"网络不通\"}", answer());
        core.ocr("code", "img", cb);
        assertEquals("(none)", answer());
    }

    @Test
    public void dialogCallToastStorage() throws Exception {
        // The same LoadingDialog instance is shown by dialog(true) and hidden by dialog(false).
        core.dialog(true);
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        core.dialog(false);
        assertFalse(dialog.isShowing());
        // call starts a dial intent for the number rather than placing the call.
        core.call("10086");
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:10086", dial.getAction() + " " + dial.getData());
        core.toast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // setStorage calls back with no arguments, and getStorage answers the stored value.
        core.setStorage("k", "v", cb);
        assertEquals("(none)", answer());
        core.getStorage("k", cb);
        assertEquals("v", answer());
    }
}
