/*
 * Static wrappers that read and write string values by key through the library's
 * SharedPreferencesUtil singleton, using the context given.
 */
package com.obdemex.smt.kytool;

import android.content.Context;

import com.rallerel.library.cache.SharedPreferencesUtil;

/**
 * The app's stored values, kept by the library's SharedPreferencesUtil.
 */
public class SharePreUtils {

    public static String getValueInfo(Context context, String key) {
        return SharedPreferencesUtil.getInstance().getValue(context, key);
    }

    public static void putValueInfo(Context context, String key, String value) {
        SharedPreferencesUtil.getInstance().putValue(context, key, value);
    }
}
