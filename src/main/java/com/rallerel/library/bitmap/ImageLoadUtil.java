/*
 * Glide-based loading into ImageViews from relative or absolute URLs, local files and URIs, plus
 * cache clearing. Any path not starting with "http" gets the HTTP base URL prepended. For example,
 * "upload/a.jpg" becomes that base URL followed by "upload/a.jpg". EMPTY and FAIL serve as
 * placeholder and error images for every load unless a positive default drawable is given.
 */
package com.rallerel.library.bitmap;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.net.URI;

public class ImageLoadUtil {

    /**
     * Public and non-final, so an app can swap these defaults and affect all later loads.
     */
    public static int EMPTY = Config.IMG_EMPTY;
    public static int FAIL = Config.IMG_FAIL;

    /**
     * 展示http图片
     */
    public static void loadHttpImage(String imgUrl, ImageView img) {
        // The prefix test also passes https URLs, since they start with "http". An empty URL
        // leaves the view untouched.
        if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http")) {
            imgUrl = com.rallerel.library.http.Config.getBaseUrl() + imgUrl;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            loadImage(imgUrl, img);
        }
    }

    /**
     * 展示http图片
     */
    public static void loadImage(String imagePath, ImageView imageView) {
        if (imageView != null) {
            // An empty path sets the EMPTY drawable directly, without Glide.
            if (TextUtils.isEmpty(imagePath)) {
                imageView.setImageResource(EMPTY);
            } else {
                loadSmallImage(imagePath, imageView);
            }
        }
    }

    public static void loadImageView(String url, ImageView imageView, int defaultDrawable) {
        // The path is resolved through getHttpPath inside loadSmallImage, and defaultDrawable
        // counts only when positive.
        loadSmallImage(url, imageView, defaultDrawable);
    }

    /**
     * 展示小缩略图
     */
    static void loadSmallImage(String src_path, ImageView tag_img) {
        // The value -1 means no custom drawable, so EMPTY and FAIL apply.
        loadSmallImage(src_path, tag_img, -1);
    }

    /**
     * 展示小缩略图
     */
    static void loadSmallImage(String src_path, ImageView tag_img, int defaultDrawable) {
        // A positive defaultDrawable serves as both placeholder and error image.
        // DiskCacheStrategy.ALL caches both the source data and the transformed result.
        Glide.with(tag_img.getContext())
                .load(getHttpPath(src_path))
                .placeholder(defaultDrawable > 0 ? defaultDrawable : EMPTY)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(defaultDrawable > 0 ? defaultDrawable : FAIL)
                .into(tag_img);
    }

    /**
     * 展示大图
     */
    public static void loadBigImage(String src_path, ImageView tag_img) {
        if (!TextUtils.isEmpty(src_path) && !src_path.startsWith("http")) {
            src_path = com.rallerel.library.http.Config.getBaseUrl() + src_path;
        }
        // No placeholder is set here; failures show FAIL.
        Glide.with(tag_img.getContext())
                .load(src_path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(FAIL)
                .into(tag_img);
    }

    /**
     * 加载本地文件
     */
    public static void loadImage(File file, ImageView imageView) {
        // A missing file leaves the view untouched instead of showing an error image.
        if (imageView != null && file != null && file.exists()) {
            Glide.with(imageView.getContext()).load(file).into(imageView);
        }
    }

    /**
     * 加载URI文件
     */
    public static void loadImage(URI uri, ImageView imageView) {
        if (imageView != null && uri != null) {
            Glide.with(imageView.getContext()).load(uri).into(imageView);
        }
    }

    /**
     * 清除缓存
     */
    public static void clearCache(Application application) {
        // Glide clears its disk cache only off the main thread, and its memory only on it.
        new Thread(() -> Glide.get(application).clearDiskCache()).start();
        new Handler(Looper.getMainLooper()).post(() -> Glide.get(application).clearMemory());
    }

    /**
     * 获取图片的http路径
     */
    public static String getHttpPath(String filePath) {
        if (!TextUtils.isEmpty(filePath) && !filePath.startsWith("http")) {
            filePath = com.rallerel.library.http.Config.getBaseUrl() + filePath;
        }
        return filePath;
    }
}
