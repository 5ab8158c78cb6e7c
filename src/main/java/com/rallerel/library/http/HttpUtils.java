/*
 * Static entry points for HTTP requests, each forwarding to the RetrofitUtil singleton with an
 * HttpMethod chosen by the method called. They cover GET and POST query requests, form or
 * multipart sends, raw body posts and file downloads, each in a plain form and an RxJava form. The
 * instance methods set headers and create service interfaces on that same RetrofitUtil instance.
 */
package com.rallerel.library.http;

import android.content.Context;

import com.rallerel.library.http.listern.DownloadFileListener;
import com.rallerel.library.http.listern.Listener;

import java.io.File;
import java.util.HashMap;

import okhttp3.RequestBody;

public class HttpUtils
{
    static HttpUtils httpUtils;


    /**
     * Double-checked creation. The second null test inside the lock stops a thread that was
     * waiting on the lock from creating another instance.
     */
    public static HttpUtils getInstance()
    {
        if (httpUtils == null)
            synchronized (HttpUtils.class)
            {
                if (httpUtils == null)
                {
                    httpUtils = new HttpUtils();
                }
            }
        return httpUtils;
    }

    public void addHead(String key, String value)
    {
        RetrofitUtil.getInstance().setHead(key, value);
    }

    public <T> T createService(Class<T> clazz)
    {
        return RetrofitUtil.getInstance().createService(clazz);
    }


    public void loadFile(String url, DownloadFileListener downloadFileListener)
    {
        RetrofitUtil.getInstance().loadFile(url, downloadFileListener);
    }


    public void setCertificates(Context context)
    {
    }


    /**
     * get 请求 提交的参数以拼接在url串后面
     */
    public static void requestGet(String url, HashMap<String, Object> params, Listener listener)
    {
        RetrofitUtil.getInstance().request(url, params, HttpMethod.GET, listener);
    }

    /**
     * post 请求
     */
    public static void requestPost(String url, HashMap<String, Object> params, Listener listener)
    {
        RetrofitUtil.getInstance().request(url, params, HttpMethod.POST, listener);
    }

    /**
     * Shortest overload: it means form-encoded with no file, and it goes through the four-argument
     * send to the five-argument one.
     */
    public static void send(String url, HashMap<String, Object> params, Listener listener)
    {
        send(url, params, false, listener);
    }

    /**
     * post 请求 isUploadFile 为 true 时用Multipart模式，否则用FormUrlEncoded模式
     * <p>params支持的类型 基础类型 String {@link String} Integer {@link Integer} Float {@link Float} Double {@link Double}</p>
     */
    public static void send(String url, HashMap<String, Object> params, boolean isUploadFile, Listener listener)
    {
        send(url, params, null, isUploadFile, listener);
    }
    /**
     * post 请求 isUploadFile 为 true 时用Multipart模式，否则用FormUrlEncoded模式
     * <p>params支持的类型 基础类型 String {@link String} Integer {@link Integer} Float {@link Float} Double {@link Double}</p>
     */
    public static void send(String url, HashMap<String, Object> params, File file, boolean isUploadFile, Listener listener)
    {
        // isUploadFile alone picks the mode, whether or not file is null. true sends Multipart and
        // false sends FormUrlEncoded.
        RetrofitUtil.getInstance().send(url, params, file, isUploadFile ? HttpMethod.Multipart : HttpMethod.FormUrlEncoded, listener);
    }


    public static void sendBody(String url, RequestBody postBody, Listener listener)
    {
        RetrofitUtil.getInstance().sendBody(url, postBody, HttpMethod.POST, listener);
    }


    public static void requestRxJavaPost(String url, HashMap<String, Object> params, Listener listener)
    {
        RetrofitUtil.getInstance().requestRxJava(url, params, HttpMethod.POST, listener);
    }

    public static void requestRxJavaGet(String url, HashMap<String, Object> params, Listener listener)
    {
        RetrofitUtil.getInstance().requestRxJava(url, params, HttpMethod.GET, listener);
    }

    public static void sendRxJava(String url, HashMap<String, Object> params, Listener listener)
    {
        // Same overload chain as send, ending in the five-argument sendRxJava with no file.
        sendRxJava(url, params, false, listener);
    }

    /**
     * post 请求 isUploadFile 为 true 时用Multipart模式，否则用FormUrlEncoded模式
     * <p>params支持的类型 基础类型 String {@link String} Integer {@link Integer} Float {@link Float} Double {@link Double}</p>
     */
    public static void sendRxJava(String url, HashMap<String, Object> params, boolean isUploadFile, Listener listener)
    {
        sendRxJava(url, params, null, isUploadFile, listener);
    }


    public static void sendBodyRxJava(String url, RequestBody postBody, Listener listener)
    {
        RetrofitUtil.getInstance().sendBodyRxJava(url, postBody, null, HttpMethod.POST, listener);
    }
    public static void sendRxJava(String url, HashMap<String, Object> params, File file, boolean isUploadFile, Listener listener)
    {
        // Mirrors the five-argument send, but through RetrofitUtil's RxJava path.
        RetrofitUtil.getInstance().sendRxJava(url, params, file, isUploadFile ? HttpMethod.Multipart : HttpMethod.FormUrlEncoded, listener);
    }

}
