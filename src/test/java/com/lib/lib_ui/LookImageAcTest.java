/*
 * Robolectric tests of LookImageAc, started the way a caller would start it, through gotoAct from
 * Host. open checks the intent that gotoAct starts and builds the viewer from it. One test writes
 * a real image file and waits for it to show; the other passes an empty path and expects the
 * placeholder and a working back button.
 */
package com.lib.lib_ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.lib.lib_ui.act.LookImageAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LookImageAcTest {
    final Host host = Robolectric.buildActivity(Host.class).setup().get();

    LookImageAc open(String path) {
        LookImageAc.gotoAct(host, path);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LookImageAc.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent gives the viewer exactly the extras gotoAct put in.
        return Robolectric.buildActivity(LookImageAc.class, started).setup().get();
    }

    @Test
    public void loadsTheImageOfThePathIntoTheViewer() throws Exception {
        File file = new File(host.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = open(file.getPath()).findViewById(R.id.photoview);
        // The image arrives asynchronously, so the loop sleeps and idles the looper for up to 50
        // rounds of 100 ms, five seconds in all, until a drawable appears.
        for (int i = 0; i < 50 && view.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The 20 x 10 image, scaled to the view: twice as wide as high.
        assertEquals(view.getDrawable().getIntrinsicWidth(), 2 * view.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void noPathShowsThePlaceholderAndBackFinishes() {
        LookImageAc ac = open("");
        ImageView view = ac.findViewById(R.id.photoview);
        // An empty path shows the lib_ui_empty placeholder.
        assertEquals(R.mipmap.lib_ui_empty, shadowOf(view.getDrawable()).getCreatedFromResId());
        ac.findViewById(R.id.iv_back).performClick();
        assertTrue(ac.isFinishing());
    }
}
