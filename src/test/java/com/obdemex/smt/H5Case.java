/*
 * Base for tests that run H5WebViewAc with the agreement already accepted. Before each test it
 * builds a fresh activity, its WebView and the object the page reaches as its "android" JavaScript
 * interface, and after the test it tears the activity down. Its helpers read the last URL loaded
 * into the WebView, pump the main looper, poll until a condition holds, and unwrap a javascript:
 * callback.
 */
package com.obdemex.smt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.obdemex.smt.kytool.SharePreUtils;
import com.obdemex.smt.kytool.WebViewManage;
import com.obdemex.smt.ui.H5WebViewAc;
import com.obdemex.smt.ui.WelcomeAc;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** The app as a later launch finds it (agreement accepted), showing H5WebViewAc. */
@RunWith(RobolectricTestRunner.class)
public abstract class H5Case {
    MyApplication app;
    ActivityController<H5WebViewAc> ctl;
    H5WebViewAc ac;
    WebView web;
    WebViewManage page;

    @Before
    public void open() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        SharePreUtils.putValueInfo(app, WelcomeAc.FIRST_INTO, "12");
        // FIRST_INTO is written first, then onCreate is called again, so the application starts up
        // as on a later launch.
        app.onCreate();
        ctl = Robolectric.buildActivity(H5WebViewAc.class).setup();
        ac = ctl.get();
        web = ac.findViewById(R.id.webview);
        // Tests call this WebViewManage directly where the page's JavaScript would.
        page = (WebViewManage) shadowOf(web).getJavascriptInterface("android");
    }

    @After
    public void close() {
        ctl.pause().stop().destroy();
    }

    String url() {
        return shadowOf(web).getLastLoadedUrl();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each pass pumps the main looper before checking done, so that posted work runs. After ms
     * milliseconds it stops, and the final assert fails with "timed out".
     */
    static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (idleAnd(done) && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue("timed out", done.getAsBoolean());
    }

    private static boolean idleAnd(BooleanSupplier done) {
        idle();
        return !done.getAsBoolean();
    }

    /** The single string argument of the javascript: call fn(...) that the page got last. */
    String arg(String fn) throws Exception {
        String u = url(), head = "javascript:" + fn + "(";
        assertTrue(u, u.startsWith(head) && u.endsWith(")"));
        // Brackets turn the argument text into a JSON array that JSONArray can parse. For
        // javascript:payBack('1') the inner text '1' becomes ['1'], and getString(0) gives 1.
        return new JSONArray("[" + u.substring(head.length(), u.length() - 1) + "]").getString(0);
    }
}
