/*
 * Holds a static debug flag and storage paths, all resolved once when the class loads. The static
 * block also creates the camer folder under HOME_PATH, trying mkdirs first and then mkdir if that
 * fails.
 */
package com.rallerel.library.config;

import android.os.Environment;

import java.io.File;

public class ConfigsLib
{
    public static boolean IS_DEBUG = true;
    public static String HOME_PATH = Environment.getExternalStorageDirectory().getPath() + "/supervise/";
    public static String HOME_DATA_PATH = Environment.getDataDirectory().getParentFile().getPath();
    public static String HOME_CACHE_PATH = Environment.getDownloadCacheDirectory().getPath();
    public static String IMAGE_CACHE = HOME_PATH + "ImageCache";
    public static String CAMER_PATH = HOME_PATH + "camer";

    static
    {
        if (!new File(CAMER_PATH).exists())
        {
            boolean res = new File(CAMER_PATH).mkdirs();
            if (!res)
            {
                new File(CAMER_PATH).mkdir();
            }
        }
    }
}
