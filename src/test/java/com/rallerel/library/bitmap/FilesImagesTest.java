/*
 * Checks the FileUtils helpers, BitmapUtils and ImageLoadUtil against real files in the app's
 * cache directory. Sizes are formatted with two decimals and a unit stepped by 1024, and repeated
 * reads must not leak file descriptors. SD files are created only while external storage reports
 * mounted, and assets must copy byte for byte. Images are saved, rotated, round-tripped through
 * Base64 and given EXIF orientations. ImageLoadUtil builds URLs from Config's base URL and clears
 * a disk cache folder.
 */
package com.rallerel.library.bitmap;

import static com.rallerel.library.utils.FileUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.rallerel.library.R;
import com.rallerel.library.http.Config;

import java.io.*;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesImagesTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    final File dir = ctx.getCacheDir();

    /**
     * Parent folders are created so nested names like del/sub/b work, and try-with-resources
     * closes the stream.
     */
    File write(String name, byte[] data) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(data); }
        return f;
    }

    @Test
    public void fileHelpers() throws Exception {
        // 500 bytes stay in b; 1536 bytes is 1536/1024 = 1.5, shown as 1.50kb; 3·1024·1024 bytes
        // gives 3.00mb.
        assertEquals("500.00b", formatFileSize(write("a", new byte[500])));
        assertEquals("1.50kb", formatFileSize(write("b", new byte[1536])));
        assertEquals("3.00mb", formatFileSize(write("c", new byte[3 * 1024 * 1024])));
        assertEquals("c.jpg", getFileName("http://h/p/c.jpg"));
        assertEquals("c.jpg", getFileName("c.jpg"));
        // A null path gives an empty name, and readStream on a missing file gives null.
        assertEquals("", getFileName(null));
        assertEquals("hello\nworld", readStream(write("t.txt", "hello\nworld".getBytes("UTF-8"))));
        assertNull(readStream(new File(dir, "none")));
        File f = write("f", new byte[3]);
        // Counts this process's open descriptors through /proc before 50 rounds of both helpers;
        // fewer than 25 new ones shows they close what they open.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) {
            readStream(f);
            formatFileSize(f);
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 25);
    }

    @Test
    public void createDeleteAndCopyFromAssets() throws Exception {
        String sd = new File(dir, "sd/x").getPath();
        // createFileSDk gives null until ShadowEnvironment reports MEDIA_MOUNTED; after that it
        // makes the folder and returns the file.
        assertNull(createFileSDk(sd, "n.txt"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(new File(sd, "n.txt"), createFileSDk(sd, "n.txt"));
        assertTrue(new File(sd).isDirectory());

        File a = write("del/a", new byte[1]), b = write("del/sub/b", new byte[1]);
        // Deleting the folder must also remove files in its subfolders.
        deleteFiles(new File(dir, "del"));
        assertFalse(a.exists() || b.exists());

        String asset = "images/android-logo-mask.png", dest = new File(dir, "copy.png").getPath();
        assertTrue(writeAssetsFileToFile(ctx, asset, dest));
        ByteArrayOutputStream want = new ByteArrayOutputStream();
        try (InputStream in = ctx.getAssets().open(asset)) {
            // The expected bytes are read straight from AssetManager, and the size check over 1 KB
            // keeps an empty asset from making the comparison trivial.
            for (int c; (c = in.read()) != -1; ) want.write(c);
        }
        assertTrue(want.size() > 1024);
        assertArrayEquals(want.toByteArray(), java.nio.file.Files.readAllBytes(new File(dest).toPath()));
        // A missing asset and an empty destination path both return false rather than throwing.
        assertFalse(writeAssetsFileToFile(ctx, "no/such.png", dest));
        assertFalse(writeAssetsFileToFile(ctx, asset, ""));
    }

    @Test
    public void exifDegreeRotateBase64AndSave() throws Exception {
        Bitmap bm = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        File jpg = new File(dir, "p.jpg");
        BitmapUtils.saveImage(bm, jpg);
        Bitmap saved = BitmapFactory.decodeFile(jpg.getPath());
        assertEquals(20, saved.getWidth());
        assertEquals(10, saved.getHeight());
        // A freshly saved JPEG has no orientation tag and reads as 0 degrees.
        assertEquals(0, BitmapUtils.getBitmapDegree(jpg.getPath()));
        // EXIF orientation values 6, 3 and 8 must read as 90, 180 and 270 degrees.
        String[] tags = {"6", "3", "8"};
        int[] degrees = {90, 180, 270};
        for (int i = 0; i < 3; i++) {
            ExifInterface exif = new ExifInterface(jpg.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, tags[i]);
            exif.saveAttributes();
            assertEquals(degrees[i], BitmapUtils.getBitmapDegree(jpg.getPath()));
        }
        // A file that does not exist also reads as 0.
        assertEquals(0, BitmapUtils.getBitmapDegree(new File(dir, "none.jpg").getPath()));

        // Rotating a 20×10 bitmap by 90 degrees swaps its sides to 10×20.
        Bitmap r = BitmapUtils.rotateBitmap(bm, 90);
        assertEquals(10, r.getWidth());
        assertEquals(20, r.getHeight());
        Bitmap back = BitmapUtils.base64ToBitmap(BitmapUtils.bitmapToBase64(bm));
        assertEquals(20, back.getWidth());
        assertEquals(10, back.getHeight());
        // An empty Base64 string decodes to null.
        assertNull(BitmapUtils.base64ToBitmap(""));
    }

    @Test
    public void imagePathsEmptyImageAndCacheClearing() throws Exception {
        Config.setBaseUrl("http://h/");
        // A relative path is prefixed with the base URL, while one already starting with https is
        // kept as it is.
        assertEquals("http://h/img/a.png", ImageLoadUtil.getHttpPath("img/a.png"));
        assertEquals("https://o/a.png", ImageLoadUtil.getHttpPath("https://o/a.png"));
        ImageView iv = new ImageView(ctx);
        ImageLoadUtil.loadImage("", iv);
        // An empty URL shows the lib_ui_empty placeholder.
        assertEquals(R.mipmap.lib_ui_empty, shadowOf(iv.getDrawable()).getCreatedFromResId());
        // The file sits in the image disk cache folder. Its removal is awaited by pumping the
        // looper for up to 250 rounds of 20 ms, about 5 s.
        File cached = write("image_manager_disk_cache/x", new byte[1]);
        ImageLoadUtil.clearCache(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 250 && cached.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(cached.exists());
    }
}
