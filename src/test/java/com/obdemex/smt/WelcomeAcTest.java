/*
 * Drives the launcher activity WelcomeAc through a first launch and a later one. On a first launch
 * an overlay asks for consent. Agreeing stores FIRST_INTO, creates the WeChat API and starts a
 * countdown that ends in H5WebViewAc. Disagreeing exits the process, and two links open
 * LoginAgreementDialog with the agreement or the privacy text. On a later launch the overlay stays
 * hidden and taps on the countdown label open the web app.
 */
package com.obdemex.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obdemex.smt.dialog.LoginAgreementDialog;
import com.obdemex.smt.kytool.SharePreUtils;
import com.obdemex.smt.ui.H5WebViewAc;
import com.obdemex.smt.ui.WelcomeAc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeAcTest {
    MyApplication app;

    @Before
    public void start() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // WX_API is static and so outlives a test in the same JVM; nulling it lets each test see
        // whether its own steps created it.
        MyApplication.WX_API = null;
    }

    private WelcomeAc launch() {
        return Robolectric.buildActivity(WelcomeAc.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void assertStarted(WelcomeAc ac, Class<?> cls) {
        assertEquals(cls.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLaunchAgreeingStartsTheSdksAndCountsDownToTheWebApp() throws Exception {
        WelcomeAc ac = launch();
        assertEquals(View.VISIBLE, ac.findViewById(R.id.rl_first_view).getVisibility());
        String links = "请阅读《用户协议》和《隐私政策》";
        // The consent text is the two link labels followed by user_agreement_info1.
        assertEquals(links + ac.getString(R.string.user_agreement_info1), text(ac.getWindow().getDecorView(), R.id.tv5));
        assertNull(MyApplication.WX_API);
        ac.findViewById(R.id.tv_ok).performClick();
        assertEquals(View.GONE, ac.findViewById(R.id.rl_first_view).getVisibility());
        assertTrue(SharePreUtils.getValueInfo(app, WelcomeAc.FIRST_INTO).length() > 0);
        assertNotNull(MyApplication.WX_API);
        // The watcher is attached after agreeing and records every label the countdown writes from
        // then on.
        final List<String> labels = new ArrayList<>();
        ((TextView) ac.findViewById(R.id.tv_time)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                labels.add(s.toString());
            }
        });
        // Real time passes while the looper is pumped every 50 ms, for up to 15 s, until WelcomeAc
        // finishes. The labels must step from 5 down to 0 seconds before H5WebViewAc is started.
        long end = System.currentTimeMillis() + 15000;
        while (!ac.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            H5Case.idle();
        }
        assertEquals("[点击跳转5秒, 点击跳转4秒, 点击跳转3秒, 点击跳转2秒, 点击跳转1秒, 点击跳转0秒]", labels.toString());
        assertStarted(ac, H5WebViewAc.class);
    }

    @Test
    public void disagreeingExitsTheApp() {
        WelcomeAc ac = launch();
        final List<Integer> exits = new ArrayList<>();
        SecurityManager old = System.getSecurityManager();
        // Any status passed to System.exit is recorded and the exit is refused by throwing, so the
        // JVM running the tests keeps going. All other permission checks pass, and the old manager
        // is put back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            @Override public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            ac.findViewById(R.id.tv_no_use).performClick();
        } finally {
            System.setSecurityManager(old);
        }
        // Disagreeing must call System.exit(0) exactly once, kill its own process as Robolectric
        // records it, and finish the activity.
        assertEquals("[0]", exits.toString());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(ac.isFinishing());
    }

    @Test
    public void theTwoLinksShowTheAgreementAndThePrivacyPolicy() {
        WelcomeAc ac = launch();
        ac.findViewById(R.id.tv2).performClick();
        assertEquals(ac.getString(R.string.user_agreement_title) + ac.getString(R.string.user_agreement_content), shown(ac));
        ac.findViewById(R.id.tv4).performClick();
        assertEquals(ac.getString(R.string.privacy_policy_title) + ac.getString(R.string.privacy_policy_content), shown(ac));
    }

    /** Title and text of the agreement dialog shown last; closes it. */
    private static String shown(WelcomeAc ac) {
        // The dialog's view exists only after the looper has run its fragment transaction. The
        // fragment added last is read, and the looper is pumped again after close so the dismissal
        // is done before the next link is tapped.
        H5Case.idle();
        List<Fragment> dialogs = ac.getSupportFragmentManager().getFragments();
        LoginAgreementDialog dialog = (LoginAgreementDialog) dialogs.get(dialogs.size() - 1);
        View root = dialog.getView();
        String shown = text(root, R.id.tv_agreement_title) + text(root, R.id.tv_agreement_content);
        root.findViewById(R.id.tv_agreement_close).performClick();
        H5Case.idle();
        return shown;
    }

    @Test
    public void laterLaunchSkipsTheOverlayAndATapOpensTheWebAppAtOnce() {
        // Writing FIRST_INTO and rerunning onCreate makes this a later launch, and WX_API must
        // then exist without any click.
        SharePreUtils.putValueInfo(app, WelcomeAc.FIRST_INTO, "12");
        app.onCreate();
        assertNotNull(MyApplication.WX_API);
        WelcomeAc ac = launch();
        assertEquals(View.GONE, ac.findViewById(R.id.rl_first_view).getVisibility());
        // The looper is pumped between the two taps; after the second, H5WebViewAc must be the
        // next started activity and WelcomeAc must be finishing.
        ac.findViewById(R.id.tv_time).performClick();
        H5Case.idle();
        ac.findViewById(R.id.tv_time).performClick();
        assertStarted(ac, H5WebViewAc.class);
        assertTrue(ac.isFinishing());
    }
}
