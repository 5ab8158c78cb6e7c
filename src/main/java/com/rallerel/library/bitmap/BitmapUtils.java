/*
 * Static image helpers with no shared state. They read a photo's EXIF rotation and apply it, and
 * they encode a Bitmap as PNG bytes or as JPEG Base64 text and decode it back. They also write a
 * JPEG file, and get a video frame either through Glide into an ImageView or by grabbing one frame
 * from a remote URL. Most failures are logged and turned into a 0 or null result rather than
 * thrown.
 */
package com.rallerel.library.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class BitmapUtils {

    /**
     * 根据图片的filepath获取图片的角度
     */
    public static int getBitmapDegree(String filePath) {
        // Only the three ROTATE tags map to 90, 180 or 270. Normal, missing, mirrored and
        // unreadable data all give 0. For example, a file tagged ORIENTATION_ROTATE_90 yields 90.
        int degree = 0;
        ExifInterface exif = null;
        try {
            // 从指定的路径读取图像,并且返回旋转的角度
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        // A null bitmap is handed back unchanged.
        if (bitmap == null) {
            return bitmap;
        }
        // 旋转图片
        Matrix m = new Matrix();
        m.postRotate(rotate);
        // For 90 or 270 degrees the sides swap, so a 400x300 bitmap comes back 300x400. The filter
        // flag smooths the resampling.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, true);
        return bitmap;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. A null bitmap yields a null array.
     */
    public static byte[] bitampToByte(Bitmap bitmap) {
        byte[] result = null;
        if (bitmap != null) {
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                result = os.toByteArray();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Uses JPEG at quality 100 and Base64.DEFAULT, whose output is wrapped with newlines. A null
     * bitmap or an IOException yields null.
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // Reading after close still works, because closing a ByteArrayOutputStream has no
                // effect on its buffer.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Writes JPEG data at quality 100 over the file. If the path cannot be opened, the error is
     * only logged and nothing is written.
     */
    public static void saveImage(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null or empty input returns null. Otherwise decodeByteArray returns null when the bytes are
     * not a decodable image.
     */
    public static Bitmap base64ToBitmap(String base64String) {
        if (TextUtils.isEmpty(base64String)) {
            return null;
        }

        byte[] imageBytes = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    /**
     * Glide loads the local video file by its URI and shows a frame of it in img.
     */
    public static void setVideoToImageView(Context context, String path,
                                           ImageView img) {
        Uri uri = Uri.fromFile(new File(path));
        Glide.with(context).load(uri).into(img);
    }

    /**
     * 根据网络视频地址获取bitmap图像
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        // The retriever reads the remote video while the caller waits. The empty map adds no
        // request headers.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // 根据url 获取网络视频
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            // 取视频在1000微秒处的一帧作为缩略图
            return retriever.getFrameAtTime(1000);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            // On SDK 29 and later release() declares IOException.
            try {
                // Runs on every path, including after the frame has been returned.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IllegalArgumentException from setDataSource or getFrameAtTime.
        return null;
    }

    public static void compress(Context context, String path) {
    }
}
