/*
 * Runs HttpUtils, RetrofitUtil and the callback classes against a local MockWebServer that is
 * started once and shared by every test. Each test queues canned answers and fires a request. It
 * then waits on the main looper until a callback writes a line into got, and reads the recorded
 * request to check path, query, body and headers. Coverage includes every request form, failures
 * and token handling, network errors, certificate pinning, debug logging, typed Call and
 * Observable results, and download.
 */
package com.rallerel.library.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.lib.lib_ui.dialog.LoadingDialog;
import com.lib.lib_ui.factory.DialogFactory;
import com.rallerel.library.base.BaseActivity;
import com.rallerel.library.config.ConfigsLib;
import com.rallerel.library.http.listern.*;
import com.rallerel.library.mode.BaseMode;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.*;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.*;

import okhttp3.*;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * Static so that one server serves the whole class; start() creates it only on first use.
     */
    static MockWebServer server;
    /**
     * Synchronized because RxJava callbacks on io threads can add while await reads and removes on
     * the test thread.
     */
    final List<String> got = Collections.synchronizedList(new ArrayList<>());

    interface Api {
        @GET("typed") Call<BaseMode<Item>> call();
        @GET("typed") Observable<BaseMode<Item>> rx();
    }

    /**
     * Target type for retObj; the test JSON fills only name.
     */
    static class Item { String name; }

    class Rec extends StringCallBack {
        public void onSuccess(String code, String msg, String data) { got.add("s " + code + " " + msg + " " + data); }
        public void onFail(String code, String msg) { got.add("f " + code + " " + msg); }
        public void onError(int type, String msg) { got.add("e " + type + " " + msg); }
    }

    @Before
    public void start() throws Exception {
        if (server == null) {
            // Must run before anything loads retrofit2.Platform, so the first start() does it
            // once, ahead of building the server.
            retrofitOnMainLooper();
            server = new MockWebServer();
            server.start();
        }
        // Each test points the base URL at the server, because another test may have changed it.
        // Requests recorded earlier are drained so taken() returns this test's own.
        Config.setBaseUrl(server.url("/").toString());
        while (server.takeRequest(10, TimeUnit.MILLISECONDS) != null) ;
    }

    /** Retrofit posts Call callbacks to the main looper only where it sees Android (Dalvik). */
    public static void retrofitOnMainLooper() throws ClassNotFoundException {
        // Platform is chosen when the class is first loaded, so the VM name is faked only for that
        // load and then restored.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
    }

    String await() throws Exception {
        // Up to 250 rounds of 20 ms, about 5 s, pumping the main looper so posted callbacks run;
        // each call removes and returns the oldest line.
        for (int i = 0; i < 250 && got.isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("no callback", got.isEmpty());
        return got.remove(0);
    }

    String answer(String body) {
        // MockWebServer answers requests in the order they were queued.
        server.enqueue(new MockResponse().setBody(body));
        return body;
    }

    RecordedRequest taken() throws Exception {
        // Waits up to 5 s and returns null if no request arrived.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    static HashMap<String, Object> params() {
        HashMap<String, Object> p = new HashMap<>();
        p.put("a", "1");
        return p;
    }

    @Test
    public void requestGetSendsQueryWithAppFieldsAndGivesRetObj() throws Exception {
        answer("{\"code\":\"1\",\"msg\":\"m\",\"retObj\":{\"x\":1}}");
        HttpUtils.requestGet("api/get", params(), new Rec());
        assertEquals("s 1 m {\"x\":1}", await());
        HttpUrl url = taken().getRequestUrl();
        assertEquals("/api/get", url.encodedPath());
        assertEquals("1", url.queryParameter("a"));
        assertEquals("android", url.queryParameter("type_app"));
        assertEquals("1", url.queryParameter("version_code"));
        assertEquals("V1.0.0", url.queryParameter("version_name"));
    }

    @Test
    public void eachFormReachesTheServerInItsShape() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.txt");
        try (FileWriter w = new FileWriter(f)) { w.write("FILEDATA"); }
        // Only the first answer is queued here; the loop queues the same answer again before each
        // later call.
        String ok = answer("{\"code\":\"1\",\"msg\":\"m\",\"retArr\":[1]}");
        Runnable[] calls = {
                () -> HttpUtils.requestPost("p", params(), new Rec()),
                () -> HttpUtils.send("p", params(), new Rec()),
                () -> HttpUtils.send("p", params(), f, true, new Rec()),
                () -> HttpUtils.sendBody("p", Config.getRequestBody("{\"b\":2}"), new Rec()),
                () -> HttpUtils.requestRxJavaGet("p", params(), new Rec()),
                () -> HttpUtils.requestRxJavaPost("p", params(), new Rec()),
                () -> HttpUtils.sendRxJava("p", params(), new Rec()),
                () -> HttpUtils.sendRxJava("p", params(), f, true, new Rec()),
                () -> HttpUtils.sendBodyRxJava("p", Config.getRequestBody("{\"b\":2}"), new Rec()),
        };
        // For each call, what "method path body Content-Type" must start with and a piece it must
        // contain. For example, send gives a form body a=1, the file variants a multipart body
        // holding FILEDATA, and requestPost puts the fields in the query, type_app included.
        String[][] shapes = {{"POST /p?", "type_app=android"}, {"POST /p a=1", "form"},
                {"POST /p --", "FILEDATA"}, {"POST /p {\"b\":2}", ""}, {"GET /p?a=1 ", ""},
                {"POST /p?a=1 ", ""}, {"POST /p a=1", "form"}, {"POST /p --", "FILEDATA"},
                {"POST /p {\"b\":2}", ""}};
        for (int i = 0; i < calls.length; i++) {
            if (i > 0) answer(ok);
            calls[i].run();
            assertEquals("s 1 m [1]", await());
            RecordedRequest r = taken();
            // Body text and Content-Type are joined into one string for the checks, and exactly
            // one Content-Type header must be sent.
            String seen = r.getMethod() + " " + r.getPath() + " " + r.getBody().readUtf8()
                    + r.getHeaders().values("Content-Type").get(0);
            assertTrue(i + ": " + seen, seen.startsWith(shapes[i][0]) && seen.contains(shapes[i][1]));
            assertEquals(seen, 1, r.getHeaders().values("Content-Type").size());
            if (shapes[i][1].equals("FILEDATA")) {
                // The file part is named "file" with the full local path as filename, next to a
                // part named a.
                assertTrue(seen, seen.contains("name=\"file\"; filename=\"" + f.getPath() + "\""));
                assertTrue(seen, seen.contains("name=\"a\"") && seen.contains("multipart/form-data"));
            }
        }
    }

    @Test
    public void stringCallBackFailTokenAndErrors() throws Exception {
        // A code other than 1, here 5, reaches onFail with its code and msg.
        answer("{\"code\":\"5\",\"msg\":\"bad\"}");
        HttpUtils.requestPost("p", params(), new Rec());
        assertEquals("f 5 bad", await());

        BaseActivity ac = Robolectric.setupActivity(BaseActivity.class);
        // A StringCallBack built with an activity shows a LoadingDialog on start(), and
        // DialogFactory.dismiss closes it before the next request.
        new StringCallBack(ac) {
            public void onSuccess(String code, String msg, String data) { }
        }.start();
        shadowOf(getMainLooper()).idle();
        assertTrue(ac.getSupportFragmentManager().getFragments().get(0) instanceof LoadingDialog);
        DialogFactory.dismiss();
        // Code 44003 is handled separately: its msg is toasted and Config.TOKEN_ERROR is
        // broadcast, and Rec gets no callback at all.
        answer("{\"code\":44003,\"msg\":\"token gone\"}");
        HttpUtils.requestPost("p", params(), new Rec());
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("token gone", ShadowToast.getTextOfLatestToast());
        List<android.content.Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Config.TOKEN_ERROR, sent.get(sent.size() - 1).getAction());
        assertTrue(got.isEmpty());

        // An empty body is error type 3. A port just opened and closed again has no listener, and
        // a request there gives type 1.
        answer("");
        HttpUtils.requestPost("p", params(), new Rec());
        assertEquals("e 3 数据解析错误", await());
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        HttpUtils.requestGet("http://127.0.0.1:" + port + "/x", params(), new Rec());
        assertEquals("e 1 服务器出现错误", await());
    }

    @Test
    public void clientKeepsPinsGivenLogsBodiesOnlyInDebugAndUploadsAsAForm() throws Exception {
        HashMap<String, String> pins = new HashMap<>();
        // Checking a system CA certificate for app.example must throw SSLPeerUnverifiedException,
        // which shows the pinner built from the map is in the client.
        pins.put("app.example", "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=");
        RetrofitUtil u = RetrofitUtil.getInstance().createCertificatePinner(pins);
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init((KeyStore) null);
        X509Certificate ca = ((X509TrustManager) tm.getTrustManagers()[0]).getAcceptedIssuers()[0];
        try {
            u.httpClient.certificatePinner().check("app.example", Collections.singletonList(ca));
            fail("pin not checked");
        } catch (SSLPeerUnverifiedException expected) {
        }
        // With IS_DEBUG false the rebuilt client's first interceptor must log at NONE. The flag is
        // then restored and the client rebuilt, so later tests get the debug setup.
        ConfigsLib.IS_DEBUG = false;
        u.createCertificatePinner(null);
        ConfigsLib.IS_DEBUG = true;
        assertEquals(HttpLoggingInterceptor.Level.NONE, ((HttpLoggingInterceptor) u.httpClient.interceptors().get(0)).getLevel());
        u.createCertificatePinner(null);

        File f = File.createTempFile("upload", ".jpg");
        // A file gives a multipart body of type FORM, and a null file gives null.
        assertEquals(MultipartBody.FORM, Config.getMultipartBody(f, null).type());
        assertNull(Config.getMultipartBody(null, null));
    }

    @Test
    public void typedCallbackAndObserverGiveDataOrFail() throws Exception {
        Api api = HttpUtils.getInstance().createService(Api.class);
        // Round 0 uses Call with BaseCallback and round 1 the Observable with BaseObserver on the
        // io scheduler; each round queues one success and one failure answer.
        for (int k = 0; k < 2; k++) {
            answer("{\"code\":\"1\",\"msg\":\"m\",\"retObj\":{\"name\":\"n\"}}");
            answer("{\"code\":\"2\",\"msg\":\"no\"}");
            for (int i = 0; i < 2; i++)
                if (k == 0) api.call().enqueue(new BaseCallback<Item>() {
                    public void onSuccess(String code, String msg, Item data) { got.add(code + msg + data.name); }
                    public void onFail(String code, String msg) { got.add("f" + code + msg); }
                });
                else api.rx().subscribeOn(Schedulers.io()).subscribe(new BaseObserver<Item>() {
                    public void onSuccess(String code, String msg, Item data) { got.add(code + msg + data.name); }
                    public void onFail(String code, String msg) { got.add("f" + code + msg); }
                });
            // The two requests can complete in either order, so the two results are compared as a
            // set.
            assertEquals(new HashSet<>(Arrays.asList("1mn", "f2no")), new HashSet<>(Arrays.asList(await(), await())));
        }
    }

    @Test
    public void loadFileHandsBodyOverAndHeadReachesServer() throws Exception {
        // A header added through addHead is sent on the later download request.
        HttpUtils.getInstance().addHead("token", "abc");
        answer("BYTES");
        HttpUtils.getInstance().loadFile("files/a.bin", new DownloadFileListener() {
            // loadFile hands over the raw ResponseBody, and reading it as a string records the
            // body text.
            public void loadFile(ResponseBody resp) {
                try { got.add(resp.string()); } catch (Exception e) { got.add(e.toString()); }
            }
            public void onProgress(int i) {}
            public void onStart() {}
            public void onFinish(String path) {}
            public void onError(String msg) {}
        });
        assertEquals("BYTES", await());
        RecordedRequest r = taken();
        assertEquals("/files/a.bin", r.getPath());
        assertEquals("abc", r.getHeader("token"));
    }
}
