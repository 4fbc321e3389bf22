/*
 * Robolectric tests of the base library's HTTP helper, ticket validation, user-info store,
 * download manager and BaseFragment loading dialog. The test class itself is both the HTTP
 * ICallback and the DownloadTaskListener. Every callback appends a short tag to got, and tests
 * assert the whole tag sequence in order. Requests and downloads complete asynchronously. await
 * polls a condition while idling the main looper so callbacks posted there are delivered, and send
 * waits for one new tag per request. MockWebServer instances answer on a free port, or on 18360
 * where the library's host is fixed.
 */
package com.vc.android;

import static com.pelrizo.android.http.RequestParameter.*;
import static com.vc.android.net.helper.RequestHelper.createRequestInfo;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.hyphenate.easeui.UserInfoTools;
import com.vc.android.base.BaseFragment;
import com.vc.android.db.UserInfoTable;
import com.vc.android.download.*;
import com.vc.android.net.*;
import com.vc.android.net.entity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.*;

import okhttp3.mockwebserver.*;
import okhttp3.tls.*;
import okio.Buffer;

/** Jobs 29-32 and 34 of the base library, as apps call it. */
@RunWith(RobolectricTestRunner.class)
public class LibJobsTest implements ICallback, DownloadTaskListener {
    final Context app = RuntimeEnvironment.getApplication();
    final List<String> got = new CopyOnWriteArrayList<>();

    /**
     * onCache records nothing, so cached answers never appear in got.
     */
    public void onCache(RequestInfo r, ResponseInfo i) { }
    public void onSuccess(RequestInfo r, ResponseInfo i) { got.add("ok:" + i.getResponse()); }
    public void onError(RequestInfo r, HttpException e) { got.add("error:" + e.getErrorCode()); }
    public void onCancel(RequestInfo r) { got.add("cancel"); }
    public void onStart(DownloadInfo i) { got.add("start"); }
    public void onDownloading(DownloadInfo i) { got.add("progress"); }
    public void onPause(DownloadInfo i) { got.add("pause"); }
    public void onCompleted(DownloadInfo i) { got.add("done"); }
    public void onError(DownloadInfo i, int code) { got.add("error" + code); }

    /**
     * Polls every 20 ms for up to ms milliseconds, idling the main looper each round. It idles
     * once more at the end so callbacks posted just as the condition turned true still run. With
     * ms 500 and a condition that is never true, this is 25 rounds, a fixed half-second wait.
     */
    static void await(int ms, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < ms / 20 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers are queued before start and served in that order. Port 0 picks a free port.
     */
    static MockWebServer server(int port, MockResponse... answers) throws Exception {
        MockWebServer s = new MockWebServer();
        for (MockResponse a : answers) s.enqueue(a);
        s.start(port);
        return s;
    }

    static MockResponse body(String text) { return new MockResponse().setBody(text); }

    /**
     * Counts tags before sending and waits up to 5 seconds for one more, so consecutive sends are
     * answered one at a time.
     */
    void send(String url, IRequestParameter p, String params, ICallback cb) throws Exception {
        int n = got.size();
        OKHttpHelper.sendRequest(createRequestInfo(url, p, params), cb);
        await(5000, () -> got.size() > n);
    }

    @Test
    public void httpAnswersByKindAndBuildsEachMethod() throws Exception {
        // Three queued answers: JSON, plain text and a 404. The fourth send comes after shutdown
        // and reaches no server.
        MockWebServer server = server(0, body("{\"a\":1}"), body("plain"), new MockResponse().setResponseCode(404));
        String url = server.url("/p").toString();
        send(url, EMPTY_GET, "{\"q\":\"x y\"}", this);
        send(url, EMPTY, "{\"k\":\"v\"}", this);
        send(url, EMPTY_POST_FORM, "{\"k\":\"v&w\"}", this);
        server.shutdown();
        send(url, EMPTY_GET, "", this);
        // A JSON body succeeds, a non-JSON 200 gives error -4, the 404 gives its status code, and
        // the failed connection gives -2.
        assertEquals("[ok:{\"a\":1}, error:-4, error:404, error:-2]", got.toString());
        assertEquals("/p?q=x+y", server.takeRequest().getPath());
        // A successful GET body is cached in the cache dir's ACache folder, under a file named by
        // the hashCode of the full URL including the query.
        File cached = new File(app.getCacheDir(), "ACache/" + (url + "?q=x+y").hashCode());
        assertEquals("{\"a\":1}", new String(Files.readAllBytes(cached.toPath())));
        assertEquals("{\"k\":\"v\"}", server.takeRequest().getBody().readUtf8());
        RecordedRequest form = server.takeRequest();
        // The first 33 characters are the form media type, cutting off any charset parameter. The
        // & inside a value is percent-encoded as %26.
        assertEquals("application/x-www-form-urlencoded k=v%26w", form.getHeader("Content-Type").substring(0, 33) + " " + form.getBody().readUtf8());
    }

    @Test
    public void httpCancelAndDestroy() throws Exception {
        // Each slow answer holds its headers for one second, longer than the 500 ms wait below. So
        // neither request can finish before it is cancelled or destroyed.
        MockResponse slow = body("{}").setHeadersDelay(1, TimeUnit.SECONDS);
        MockWebServer server = server(0, slow, slow, body("{}"));
        String url = server.url("/").toString();
        // An explicit cancel reports cancel. The request ended by destroyRequests reports nothing,
        // as the single cancel tag shows.
        OKHttpHelper.cancelRequest(OKHttpHelper.sendRequest(createRequestInfo(url, EMPTY_GET, ""), this));
        OKHttpHelper.sendRequest(createRequestInfo(url, EMPTY_GET, ""), this);
        OKHttpHelper.destroyRequests();
        await(500, () -> false);
        assertEquals("[cancel]", got.toString());
        send(url, EMPTY_GET, "", this); // answered again after a destroy
        assertEquals("[cancel, ok:{}]", got.toString());
        server.shutdown();
    }

    /** The ticket host login.example is reached over TLS through the JVM's HTTPS proxy setting: a second mock server. */
    @Test
    public void valideFetchesTicketOnUnlogin() throws Exception {
        // Traced: the first GET of /d answers UNLOGIN, so ValideCallBack posts for a ticket, gets
        // code 0 with a URL carrying t=1, requests that and passes on OK. The second GET answers a
        // plain ERROR, passed on unchanged. The third gets UNLOGIN again, the ticket post answers
        // code 1, and UNLOGIN is passed on.
        String unlogin = "{\"status\":\"ERROR\",\"message\":\"UNLOGIN\"}";
        MockWebServer server = server(0, body(unlogin));
        String url = server.url("/d").toString();
        server.enqueue(body("{\"status\":\"OK\"}"));
        server.enqueue(body("{\"status\":\"ERROR\"}"));
        server.enqueue(body(unlogin));
        // A certificate for the ticket host's name is installed into OKHttpEngine, so the TLS
        // handshake inside the proxy tunnel is accepted.
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("login.example").build();
        MockWebServer tickets = new MockWebServer();
        tickets.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), true);
        // Answers the proxy CONNECT, then switches the same socket to TLS, so the next queued
        // answers are served as the ticket host.
        tickets.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END));
        tickets.enqueue(body("{\"code\":\"0\",\"result\":\"" + url + "?t=1\"}"));
        tickets.enqueue(body("{\"code\":\"1\"}"));
        OKHttpEngine.getInstance().setCertificates(new ByteArrayInputStream(cert.certificatePem().getBytes()));
        System.setProperty("https.proxyHost", tickets.getHostName());
        System.setProperty("https.proxyPort", "" + tickets.getPort());
        try {
            // Each send wraps the test's callback in a VALIDE_CAS ValideCallBack.
            for (int i = 0; i < 3; i++) send(url, EMPTY_GET, "", new ValideCallBack(ValideCallBack.VALIDE_CAS, this));
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertEquals("[ok:{\"status\":\"OK\"}, ok:{\"status\":\"ERROR\"}, ok:" + unlogin + "]", got.toString());
        assertEquals("CONNECT login.example:83 HTTP/1.1", tickets.takeRequest().getRequestLine());
        RecordedRequest ticket = tickets.takeRequest();
        assertEquals("POST /v1/tickets/generate/st.do", ticket.getMethod() + " " + ticket.getPath());
        // The ticket request posts the original URL, form-encoded, as service.
        assertEquals("service=" + URLEncoder.encode(url, "UTF-8"), ticket.getBody().readUtf8());
        // Skips the first plain GET of /d, to check the retried request that carries the ticket.
        server.takeRequest();
        assertEquals("/d?t=1", server.takeRequest().getPath());
        server.shutdown();
        tickets.shutdown();
    }

    @Test
    public void userInfoIsStoredAndUpdated() throws Exception {
        // A fixed port 18360, where getUserInfo's request arrives. The second answer changes both
        // avatar and nickname.
        MockWebServer server = server(18360, body("{\"data\":[{\"mobile\":\"138\",\"avatar\":\"a\",\"nickname\":\"Tom\"}]}"),
                body("{\"data\":[{\"mobile\":\"138\",\"avatar\":\"b\",\"nickname\":\"Tim\"}]}"));
        UserInfoTools tools = new UserInfoTools(app);
        // Both lookups for the same mobile reach the server. The second answer overwrites the
        // local row that getNativeUserInfo reads back.
        tools.getUserInfo("138", u -> got.add(u.getNickName()));
        await(5000, () -> got.size() > 0);
        tools.getUserInfo("138", u -> got.add(u.getNickName()));
        await(5000, () -> got.size() > 1);
        server.shutdown();
        assertEquals("[Tom, Tim]", got.toString());
        RecordedRequest req = server.takeRequest();
        // The lookup is a POST of the mobile number as JSON to /api/im/userinfo.
        assertEquals("/api/im/userinfo {\"mobile\":\"138\"}", req.getPath() + " " + req.getBody().readUtf8());
        UserInfoTable u = tools.getNativeUserInfo("138");
        assertEquals("138 b Tim", u.getUserId() + " " + u.getAvatar() + " " + u.getNickName());
    }

    /**
     * Downloads url into files/dl/f.bin. When pauseOn is given, it pauses the task once that tag
     * arrives. It then waits for the stored row to reach endStatus, and for a paused run also for
     * the pause tag.
     */
    void download(String url, int endStatus, String pauseOn) throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.setUrl(url);
        info.setSaveDirPath(app.getFilesDir() + "/dl/");
        info.setFileName("f.bin");
        DownloadManager.getInstance().startDownload(new DownloadTask(app, info, this));
        if (pauseOn != null) {
            await(5000, () -> got.contains(pauseOn));
            DownloadManager.getInstance().pauseTask(url);
        }
        DownloadDao dao = new DownloadDao(app);
        // A paused task saves status 2 before it reports the pause and frees its url.
        await(5000, () -> dao.getEntityById(url) != null && dao.getEntityById(url).getDownloadStatus() == endStatus
                && (pauseOn == null || got.contains("pause")));
    }

    @Test
    public void downloadCompletesPausesAndFails() throws Exception {
        // Four answers in order: 100000 bytes at once; 400000 bytes throttled to 8192 bytes per 20
        // ms, about a second in all, so a pause lands mid-body; a 404; and a body held back one
        // second, so a pause lands while connecting.
        MockWebServer server = server(0, new MockResponse().setBody(new Buffer().write(new byte[100000])),
                new MockResponse().setBody(new Buffer().write(new byte[400000])).throttleBody(8192, 20, TimeUnit.MILLISECONDS),
                new MockResponse().setResponseCode(404), body("x").setHeadersDelay(1, TimeUnit.SECONDS));
        String url = server.url("/f").toString();
        // The first run completes with status 4 and three progress tags for the 100000 bytes.
        download(url, 4, null);
        DownloadDao dao = new DownloadDao(app);
        assertTrue(dao.isExistAndCompleted(url)); // status 4, file length == completedSize
        assertEquals("[start, progress, progress, progress, done] 100000", got + " " + dao.getEntityById(url).getTotalSize());
        got.clear();
        // Paused at the first progress tag: the row stores fewer completed bytes than the 400000
        // sent.
        download(url, 2, "progress");
        assertTrue(got.get(got.size() - 1).equals("pause") && dao.getEntityById(url).getCompletedSize() < 400000L);
        got.clear();
        // The 404 gives only start and error-2, and the row ends at status 3.
        download(server.url("/missing").toString(), 3, null);
        assertEquals("[start, error-2]", got.toString());
        got.clear();
        download(url, 2, "start"); // paused while connecting
        server.shutdown();
        // got is not cleared between these two runs. The check therefore covers the paused run and
        // the restart, which fails with error-2 once the server is gone.
        download(url, 3, null);
        assertEquals("[start, progress, pause, start, error-2]", got.toString());
    }

    @Test
    public void baseFragmentShowsAndDismissesLoadingDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // showLoadingDialog creates mLoadingDialog with the loading string as its message.
        // dismissLoadingDialog hides that same instance.
        fragment.showLoadingDialog();
        TextView message = (TextView) fragment.mLoadingDialog.findViewById(R.id.dialog_loading_message);
        assertTrue(fragment.mLoadingDialog.isShowing() && message.getText().toString().equals(activity.getString(R.string.loading)));
        fragment.dismissLoadingDialog();
        assertFalse(fragment.mLoadingDialog.isShowing());
    }
}
