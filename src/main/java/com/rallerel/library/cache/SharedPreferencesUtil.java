/*
 * Stores and reads string values in one private SharedPreferences file through a lazily created
 * singleton. The file name comes from init, or falls back to the app package name the first time
 * it is needed while unset, and then stays fixed. Every read and write goes through getSp, so init
 * must run before the first access to choose a different file.
 */
package com.rallerel.library.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rallerel.library.utils.LogUtils;

public class SharedPreferencesUtil
{

    static SharedPreferencesUtil sharedPreferencesUtil = null;
    String tableName;

    public static SharedPreferencesUtil getInstance()
    {
        if (sharedPreferencesUtil == null)
            sharedPreferencesUtil = new SharedPreferencesUtil();
        return sharedPreferencesUtil;
    }

    public void init(String tableName)
    {
        this.tableName = tableName;
    }

    /**
     * Writes with commit, so the value is saved before the method returns. A null context only
     * logs, and nothing is stored.
     */
    public void putValue(Context context, String key, String value)
    {
        if (context != null)
        {
            SharedPreferences.Editor editor = getEdit(context);
            editor.putString(key, value);
            editor.commit();
        }
        else
        {
            LogUtils.e("==putValue=context 为空了=====");
        }
    }

    public void removeKeys(Context context, String... key)
    {
        if (context != null)
        {
            // All keys are removed through one editor and saved by a single commit. Keys that are
            // not present are simply skipped by the editor.
            SharedPreferences.Editor editor = getEdit(context);
            for (String s : key)
            {
                editor.remove(s);
            }
            editor.commit();
        }
        else
        {
            LogUtils.e("==putValue=context 为空了=====");
        }
    }

    /**
     * Returns the empty string for a null context, a null or empty key, or a key with nothing
     * stored, so callers cannot tell these cases apart.
     */
    public String getValue(Context context, String key)
    {
        String value = "";
        if (context == null || TextUtils.isEmpty(key))
        {
            LogUtils.e("SharedPreferencesUtil 的getValue activity 或 key 为空");
            return value;
        }
        else
        {
            SharedPreferences sharedPreferences = getSp(context);
            value = sharedPreferences.getString(key, "");
        }
        return value;
    }


    SharedPreferences getSp(Context context)
    {
        return context.getSharedPreferences(getTableName(context), Context.MODE_PRIVATE);
    }

    SharedPreferences.Editor getEdit(Context context)
    {
        return getSp(context).edit();
    }


    // 未设置表名时使用应用包名
    String getTableName(Context activity)
    {
        if (TextUtils.isEmpty(tableName))
            tableName = activity.getPackageName();
        return tableName;
    }

}
