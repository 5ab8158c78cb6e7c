/*
 * Exercises the Android-facing helpers under Robolectric: preferences, the activity stack, runtime
 * permission requests, voice playback and toasts. Listener callbacks append short strings to the
 * got list, which the tests check directly or through await. Where a callback only arrives after
 * main-looper tasks run, the test idles the shadow main looper or advances its clock before
 * asserting.
 */
package com.rallerel.library.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.rallerel.library.base.BaseActivity;
import com.rallerel.library.cache.SharedPreferencesUtil;
import com.rallerel.library.config.ToastStatue;
import com.rallerel.library.interfaces.PermissionsCallBack;
import com.rallerel.library.view.ToastUtil;
import com.yanzhenjie.permission.PermissionActivity;

import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StateDevicesTest {
    /**
     * A distinct BaseActivity subclass, used to show that killing by class matches the exact class
     * and not subclasses.
     */
    public static class OtherAc extends BaseActivity {}

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Wrapped as a synchronized list so that listener calls adding from other threads do not race
     * with the polling in await.
     */
    final List<String> got = Collections.synchronizedList(new ArrayList<>());

    /**
     * Polls at most 150 times, each time running ready main-looper tasks and sleeping 20 ms (about
     * three seconds in all), then fails with the collected list in the message.
     */
    void await(String want) throws InterruptedException {
        for (int i = 0; i < 150 && !got.contains(want); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(got + " lacks " + want, got.contains(want));
    }

    @Test
    public void preferencesPutGetRemove() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        sp.putValue(app, "k", "v");
        sp.putValue(app, "k2", "w");
        assertEquals("v", sp.getValue(app, "k"));
        assertEquals("v", app.getSharedPreferences(app.getPackageName(), 0).getString("k", null));
        sp.removeKeys(app, "k", "k2");
        assertEquals("", sp.getValue(app, "k"));
        assertEquals("", sp.getValue(app, "k2"));
        // A removed key, or a null context, reads back as an empty string.
        assertEquals("", sp.getValue(null, "k"));
    }

    @Test
    public void activityStackKillsByClass() {
        ActivityUtil u = ActivityUtil.getInstance();
        BaseActivity a = Robolectric.setupActivity(BaseActivity.class);
        OtherAc o = Robolectric.setupActivity(OtherAc.class);
        BaseActivity b = Robolectric.setupActivity(BaseActivity.class);
        assertSame(b, u.getTopActivity());
        // OtherAc extends BaseActivity yet survives, so matching is by exact class: a and b
        // finish, and o becomes the top activity.
        u.killActivity(BaseActivity.class);
        assertTrue(a.isFinishing() && b.isFinishing());
        assertSame(o, u.getTopActivity());
        assertEquals(1, ActivityUtil.getAcListSize());
        BaseActivity c = Robolectric.setupActivity(BaseActivity.class);
        // The inverse: activities of other classes finish, here o, while c stays on top.
        u.killOntherActivity(BaseActivity.class);
        assertTrue(o.isFinishing());
        assertFalse(c.isFinishing());
        assertSame(c, u.getTopActivity());
    }

    @Test
    public void permissionsCallBackGranted() {
        BaseActivity ac = Robolectric.setupActivity(BaseActivity.class);
        PermissionsCallBack cb = new PermissionsCallBack() {
            public void callBack(int status, List<String> perms) { got.add(status + " " + perms); }
        };
        String p = Manifest.permission.READ_EXTERNAL_STORAGE;
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        new PermissionsUtil(ac).requestPermission(Manifest.permission.READ_CONTACTS).send();
        assertEquals(PermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Each pass asks again through PermissionActivity; the callback reports 2 for a denial
        // without rationale, 0 for a denial with rationale and 1 for a grant.
        for (int status : new int[]{2, 0, 1}) {
            new PermissionsUtil(ac).requestPermission(p).setRequestPermissionCallBack(cb).send();
            Intent asked = shadowOf(app).getNextStartedActivity();
            assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
            if (status == 1) shadowOf(app).grantPermissions(p);
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, status == 0);
            PermissionActivity pa = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
            // Request code 1, with grant result 0 for granted and -1 for denied, as in
            // PackageManager.
            pa.onRequestPermissionsResult(1, new String[]{p}, new int[]{status == 1 ? 0 : -1});
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
            assertEquals(status + " [" + p + "]", got.remove(0));
        }
        // The permission was granted in the last pass, so a request from the application context
        // reports 1 at once, with no activity started and no looper idling.
        new PermissionsUtil(app).requestPermission(p).setRequestPermissionCallBack(cb).send();
        assertEquals("1 [" + p + "]", got.remove(0));
    }

    @Test
    public void mediaPlaysReportsProgressCompletesOrErrs() throws Exception {
        String path = "/sdcard/voice.mp3";
        // Registers the path with Robolectric's media player shadow as a 2000 ms clip with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        MediaPlayTools.OnVoicePlayCompletionListener l = new MediaPlayTools.OnVoicePlayCompletionListener() {
            public void completion() { got.add("done"); }
            public void onSeek(int position, int duration) { got.add(position + "/" + duration); }
            public void error() { got.add("error"); }
        };
        MediaPlayTools m = MediaPlayTools.getInstance();
        m.setOnVoicePlayCompletionListener(l).playVoice(path, 0);
        await("0/2000");
        assertTrue(m.isPlaying());
        // Advancing the main-looper clock drives progress: after 1000 ms the listener reports
        // 1000/2000, and once past the 2000 ms length it reports completion.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        await("1000/2000");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        await("done");
        m.stop();
        m.playVoice(path, 0);
        for (int i = 0; i < 150 && !m.isPlaying(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(m.isPlaying());
        m.stop();
        m.pause();
        got.clear();
        m.setOnVoicePlayCompletionListener(l).playVoice("/no/such.mp3", 0);
        // The unknown path reports error during the call itself, with no progress or completion
        // events.
        assertEquals(Arrays.asList("error"), got);
    }

    @Test
    public void toastStatusesShowTheirTexts() {
        for (ToastStatue s : ToastStatue.values()) {
            ToastUtil.toast(app, "msg " + s, s);
            assertEquals("msg " + s, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(5, ShadowToast.shownToastCount());
    }
}
