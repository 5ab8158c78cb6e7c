/*
 * Tests MyTakePhotoAct's round trip. A static opener asks Host to start it for a result with
 * request code 18. start builds it from that intent and returns the system intent it launches.
 * answer feeds the system's result to it and relays its own result back to Host, and picked reads
 * the chosen image paths out with getImags. taker and toTaker carry state from start to answer, so
 * start must be called first.
 */
package com.lib.lib_ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lib.lib_ui.act.MyTakePhotoAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyTakePhotoActTest {
    final Host host = Robolectric.buildActivity(Host.class).setup().get();
    MyTakePhotoAct taker;
    IntentForResult toTaker;

    /** Starts MyTakePhotoAct as asked of the caller and returns what it asks the system for. */
    Intent start() {
        toTaker = shadowOf(host).getNextStartedActivityForResult();
        // Every opener tested here uses request code 18.
        assertEquals(18, toTaker.requestCode);
        taker = Robolectric.buildActivity(MyTakePhotoAct.class, toTaker.intent).setup().get();
        return shadowOf(taker).getNextStartedActivity();
    }

    /** The system answers MyTakePhotoAct, which closes and answers the caller. */
    void answer(Intent asked, int code, Intent data) {
        shadowOf(taker).receiveResult(asked, code, data);
        // Receiving the system's result must make MyTakePhotoAct finish; its result code and
        // intent are then passed on as Host would get them.
        assertTrue(taker.isFinishing());
        shadowOf(host).receiveResult(toTaker.intent, shadowOf(taker).getResultCode(), shadowOf(taker).getResultIntent());
        assertEquals(18, host.request);
    }

    String picked() {
        assertEquals(Activity.RESULT_OK, host.result);
        // Only the first image is read here; tests that expect more check the others themselves.
        return MyTakePhotoAct.getImags(host.data).get(0).getPath();
    }

    @Test
    public void albumPickComesBackToTheCaller() throws Exception {
        MyTakePhotoAct.openPhoto(host, 1);
        Intent pick = start();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = File.createTempFile("pick", ".jpg");
        answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(file.getPath(), picked());
    }

    @Test
    public void albumPickOfSeveralGivesUpToTheCountAsked() throws Exception {
        MyTakePhotoAct.openPhoto(host, 2);
        Intent pick = start();
        // A count above 1 sets EXTRA_ALLOW_MULTIPLE on the pick intent.
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        File a = File.createTempFile("one", ".jpg"), b = File.createTempFile("two", ".jpg");
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(a));
        clip.addItem(new ClipData.Item(Uri.fromFile(b)));
        clip.addItem(new ClipData.Item(Uri.fromFile(File.createTempFile("three", ".jpg"))));
        Intent data = new Intent();
        data.setClipData(clip);
        // Three images come back but only two were asked for, so the list keeps the first two in
        // order: a, then b.
        answer(pick, Activity.RESULT_OK, data);
        assertEquals(a.getPath(), picked());
        assertEquals(2, MyTakePhotoAct.getImags(host.data).size());
        assertEquals(b.getPath(), MyTakePhotoAct.getImags(host.data).get(1).getPath());
    }

    @Test
    public void cameraPhotoComesBackToTheCaller() throws Exception {
        MyTakePhotoAct.openCamer(host);
        Intent capture = start();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is handed an output file URI; the test creates that file itself, as the
        // camera would.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(new File(out.getPath()).createNewFile());
        // A camera result carries no data intent; the photo is found at the output path.
        answer(capture, Activity.RESULT_OK, null);
        assertEquals(out.getPath(), picked());
    }

    @Test
    public void cancelGivesCanceledAndNoImages() {
        MyTakePhotoAct.openPhoto(host, 1);
        answer(start(), Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, host.result);
        // A cancel gives RESULT_CANCELED, and getImags returns null, not an empty list.
        assertNull(MyTakePhotoAct.getImags(host.data));
    }
}
