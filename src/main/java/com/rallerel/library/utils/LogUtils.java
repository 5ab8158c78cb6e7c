/*
 * Static logging front end over the Logger library. Each public level method passes a type tag to
 * print, which drops everything unless the library debug flag is set, adds an Android log adapter
 * on first use, and then picks the matching Logger call.
 */
package com.rallerel.library.utils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.rallerel.library.config.ConfigsLib;

public class LogUtils {
    private final static String TAG = LogUtils.class.getName();
    /**
     * Created on the first logged message and kept here, so the adapter is added to Logger once
     * rather than on every call.
     */
    static AndroidLogAdapter adapter;
    public static void v(String msg) {
        print("v", msg);
    }

    public static void d(String msg){
        print("d", msg);
    }

    public static void i(String msg) {
        print("i", msg);
    }

    public static void w(String msg) {
        print( "w", msg);
    }

    public static void e( String msg){
        print("e" , msg);
    }

    public static void json( String msg) {
        print("json", msg);
    }

    public static void xml(String msg) {
        print("xml",msg);
    }

    private static void print(String type , String msg){
        if (!ConfigsLib.IS_DEBUG) return;
        if (adapter == null){
            adapter = new AndroidLogAdapter();
            Logger.addLogAdapter(adapter);
        }
        // A null message becomes an error line saying so, instead of being passed to Logger.
        if (msg == null){
            Logger.e("log msg is null.");
            return;
        }
        switch (type){
            case "v":  Logger.v(msg); break;
            case "d":  Logger.d(msg); break;
            case "i":  Logger.i(msg); break;
            case "w":  Logger.w(msg); break;
            case "e":  Logger.e(msg); break;
            case "json":  Logger.json(msg); break;
            case "xml":  Logger.xml(msg); break;
            // Any other tag falls back to debug level.
            default: Logger.d(msg); break;
        }
    }

}
