package com.lib.lib_ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.request.GenericRequest;
import com.lib.lib_ui.act.LookImageAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LookImageAcTest {
    final Host host = Robolectric.buildActivity(Host.class).setup().get();

    LookImageAc open(String path) {
        LookImageAc.gotoAct(host, path);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LookImageAc.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LookImageAc.class, started).setup().get();
    }

    /*
     * Glide cannot finish a file load here: it closes a ParcelFileDescriptor, which on JDK 17
     * needs java.io opened to Robolectric. So the check is the Glide request the view holds.
     */
    @Test
    public void loadsTheImageOfThePathIntoTheViewer() throws Exception {
        ImageView view = open("/sdcard/DCIM/a.jpg").findViewById(R.id.photoview);
        GenericRequest<?, ?, ?, ?> request = (GenericRequest<?, ?, ?, ?>) view.getTag();
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        assertEquals("/sdcard/DCIM/a.jpg", model.get(request));
    }

    @Test
    public void noPathShowsThePlaceholderAndBackFinishes() {
        LookImageAc ac = open("");
        ImageView view = ac.findViewById(R.id.photoview);
        assertEquals(R.mipmap.lib_ui_empty, shadowOf(view.getDrawable()).getCreatedFromResId());
        ac.findViewById(R.id.iv_back).performClick();
        assertTrue(ac.isFinishing());
    }
}
