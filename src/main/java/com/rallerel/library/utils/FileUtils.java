/*
 * Static file helpers that check external storage and its path, read a file into a string, format
 * sizes for display, create and recursively delete files, copy an asset to disk, and extract a
 * lowercase suffix. KB, MB and GB are binary multiples of 1024 used when formatting sizes. Most
 * failures yield null, an empty string or false rather than an exception.
 */
package com.rallerel.library.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 文件操作
 */

@SuppressWarnings("unused")
public class FileUtils {
    /**
     * 1K
     */
    public final static long KB = 1024;
    /**
     * 1MB
     */
    public final static long MB = KB * 1024;
    /**
     * 1GB
     */
    public final static long GB = MB * 1024;


    public static boolean existSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getSDKPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
    public static String getFileName(String urls) {
        // Returns the text after the last slash, or the whole string if there is none; "a/b/c.png"
        // gives "c.png".
        return TextUtils.isEmpty(urls) ? "" : urls.substring(urls.lastIndexOf("/") + 1);
    }

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    /**
     * 读取文件内容为字符串
     *
     * @param file 文件
     */
    public static String readStream(File file) {
        try (InputStream inputStream = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int ch;
            // Copies the file byte by byte and decodes it with the platform default charset; any
            // IOException, including a missing file, returns null.
            while ((ch = inputStream.read()) != -1) {
                out.write(ch);
            }
            return out.toString();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * @return 返回指定文件的大小
     */
    private static long getFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                // The size is whatever available() reports on a freshly opened stream; a missing
                // or unreadable file gives 0.
                size = fis.available();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.getMessage());
            }
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    public static String formatFileSize(File file) {
        String fileSizeString = "";
        try {
            long fileSize = getFileSize(file);
            DecimalFormat df = new DecimalFormat("#.00");
            // Picks the largest unit the size reaches, so 1536 bytes gives "1.50kb" and 512 gives
            // "512.00b". The pattern prints values below one with no leading digit, so 0 bytes
            // gives ".00b".
            if (fileSize < KB) {
                fileSizeString = df.format((double) fileSize) + "b";
            } else if (fileSize < MB) {
                fileSizeString = df.format((double) fileSize / KB) + "kb";
            } else if (fileSize < GB) {
                fileSizeString = df.format((double) fileSize / MB) + "mb";
            } else {
                fileSizeString = df.format((double) fileSize / GB) + "gb";
            }
        } catch (Exception ignored) {
        }
        return fileSizeString;
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it creates the directory tree
     * if needed and returns a File object without creating the file itself.
     */
    public static File createFileSDk(String dir, String name) {
        if (existSDCard()) {
            File file_Dir = new File(dir);
            if (!file_Dir.exists()) {
                file_Dir.mkdirs();
            }
            return new File(file_Dir, name);
        }
        return null;
    }

    public static void deleteFiles(File file) {
        if (!file.exists())
            return;
        // Recurses into directories and deletes only files; the directories themselves are left in
        // place.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File files[] = file.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (File f : files) {
                deleteFiles(f);
            }
        }
    }

    /**
     * assets复制到文件
     */
    public static boolean writeAssetsFileToFile(Context context, String assetsInPath, String destPath) {
        if (context == null || TextUtils.isEmpty(assetsInPath) || TextUtils.isEmpty(destPath))
            return false;
        // FileOutputStream truncates an existing destination. The copy runs in 1 KB chunks, and
        // any IOException returns false.
        try (InputStream in = context.getResources().getAssets().open(assetsInPath);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 得到后缀
     */
    public String getFileSuffix(String fileName) {
        int pos = fileName.lastIndexOf(".");

        if (pos < 0)
            return "";
        // Keeps the dot and lowercases the suffix, so "Photo.JPG" gives ".jpg"; a name with no dot
        // gives "".
        String fileSuffix = fileName.substring(pos, fileName.length()).toLowerCase(Locale.getDefault());

        if (TextUtils.isEmpty(fileSuffix)) {
            return "";
        }
        return fileSuffix;
    }
}
