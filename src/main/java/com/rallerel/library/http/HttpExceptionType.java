/*
 * Sorts a request failure into one of six categories by its exception type. onError then passes
 * that category to the Listener's error method.
 */
package com.rallerel.library.http;

import android.net.ParseException;
import android.os.NetworkOnMainThreadException;

import com.google.gson.JsonParseException;
import com.rallerel.library.http.listern.Listener;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public enum HttpExceptionType
{
    BAD_NETWORK, CONNECT_ERROR, CONNECT_TIMEOUT, NETWORK_ON_MAIN_EXCEPTION, PARSE_ERROR, UNKNOWN_ERROR;

    static public void onError(Throwable e, Listener listener)
    {
        HttpExceptionType type = getHttpExceptionType(e);
        listener.error(type);
    }

    /**
     * Checks run top to bottom and the first match wins. A SocketTimeoutException, being an
     * InterruptedIOException, gives CONNECT_TIMEOUT, and anything unmatched, null included, gives
     * UNKNOWN_ERROR.
     */
    static public HttpExceptionType getHttpExceptionType(Throwable e)
    {
        // Retrofit's HttpException means a non-2xx response arrived, yet it is reported as
        // BAD_NETWORK.
        if (e instanceof HttpException)
        {
            return BAD_NETWORK;
        }
        else if (e instanceof ConnectException || e instanceof UnknownHostException)
        {
            //   连接错误
            return CONNECT_ERROR;
        }
        else if (e instanceof InterruptedIOException)
        {
            //  连接超时
            return CONNECT_TIMEOUT;
        }
        else if (e instanceof JsonParseException
                || e instanceof JSONException || e instanceof com.alibaba.fastjson.JSONException || e instanceof ParseException)
        {
            //   解析错误
            return PARSE_ERROR;
        }
        else if (e instanceof NetworkOnMainThreadException)
        {
            //   主线程中请求网络
            return NETWORK_ON_MAIN_EXCEPTION;
        }
        else
        {
            return UNKNOWN_ERROR;
        }
    }
}
