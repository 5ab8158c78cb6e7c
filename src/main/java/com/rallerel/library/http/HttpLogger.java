/*
 * OkHttp interceptor that, while printing is on, gathers one call's URL, method, protocol, request
 * headers, parameters, response headers and body into one text. It hands that text to LogUtils.v
 * once the response arrives. Lines are appended through addLogMsg to the msg field, which each
 * logged call resets. printParams rebuilds readable key=value pairs from a multipart body. With
 * printing off, requests pass through untouched.
 */
package com.rallerel.library.http;

import android.text.TextUtils;

import com.rallerel.library.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

class HttpLogger implements Interceptor
{
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Defaults to false, so nothing is logged until setPrint(true) is called.
     */
    boolean isPrint;
    /**
     * Log text of the call in progress, shared by every call through this interceptor instance.
     */
    String msg;

    public void setPrint(boolean print)
    {
        isPrint = print;
    }


    String line_feed = "\n";

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        if (!isPrint)
        {
            return chain.proceed(request);
        }
        msg = "打印开始了";
        boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();
        // chain.connection() is null for an application interceptor, so HTTP/1.1 is shown in that
        // case.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        addLogMsg(request.url().toString());
        addLogMsg("请求方式:" + request.method() + "   " + protocol);

        if (hasRequestBody)
        {
            if (requestBody.contentType() != null)
            {
                addLogMsg("Content-Type: " + requestBody.contentType());
            }
            if (requestBody.contentLength() != -1)
            {
                addLogMsg("Content-Length: " + requestBody.contentLength());
            }
        }

        Headers headers = request.headers();
        for (int i = 0, count = headers.size(); i < count; i++)
        {
            String name = headers.name(i);
            // Content-Type and Content-Length were already taken from the body above, so they are
            // skipped here to avoid printing them twice.
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name))
            {
                addLogMsg(name + ": " + headers.value(i));
            }
        }

        Response response;
        try
        {
            response = chain.proceed(request);
        }
        catch (Exception e)
        {
            addLogMsg("<-- HTTP FAILED: " + e);
            // Rethrown unchanged so the caller sees the original exception.
            throw e;
        }
        if (hasRequestBody)
            printParams(request.body());
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null)
        {
            charset = contentType.charset(UTF8);
        }
        Headers responseHeaders = response.headers();
        for (int i = 0, count = responseHeaders.size(); i < count; i++)
        {
            addLogMsg(responseHeaders.name(i) + ": " + responseHeaders.value(i));
        }
        // An unknown length of -1 still enters this branch. Only an explicitly empty body is
        // skipped.
        if (contentLength != 0)
        {
            BufferedSource bufferedSource = responseBody.source();
            bufferedSource.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = bufferedSource.buffer();
            // Reading a clone leaves the buffered bytes in place, so the caller still receives the
            // whole body.
            String data = buffer.clone().readString(charset);
            addLogMsg(data);
        }
        addLogMsg("结束了");
        log(msg);

        return response;
    }

    // 将 multipart 请求体整理成 key=value& 形式打印，文件参数只打印文件名
    private void printParams(RequestBody body)
    {
        if (body == null) return;
        Buffer buffer = new Buffer();
        String params = "";
        try
        {
            body.writeTo(buffer);
            Charset charset = UTF8;
            MediaType contentType = body.contentType();
            if (contentType != null)
            {
                charset = contentType.charset(UTF8);
            }

            String string = buffer.readString(charset);
            // A body without "--" is not treated as multipart, and its raw text is printed as is.
            if (string.contains("--"))
            {
                String[] strs = string.split("--");
                if (strs != null && strs.length > 0)
                {
                    boolean isFile = false;
                    for (String str : strs)
                    {
                        if (str.contains("\r\n"))
                        {
                            String[] strss = str.split("\r\n");
                            if (strss != null && strss.length > 0)
                            {
                                for (int i = 0; i < strss.length; i++)
                                {
                                    String s = strss[i];
                                    if (s.contains("Content-Disposition: form-data; name="))
                                    {
                                        if (s.contains("filename="))
                                        {
                                            isFile = true;
                                            if (s.contains("="))
                                            {
                                                // A file header such as Content-Disposition:
                                                // form-data; name="avatar";filename=/a/b.jpg" splits
                                                // into three pieces. Piece 1, without ;filename and
                                                // quotes, gives avatar, and piece 2 gives /a/b.jpg,
                                                // adding avatar=/a/b.jpg&. The break then skips the
                                                // file's bytes.
                                                String[] filters = s.split("=");
                                                if (filters.length > 0)
                                                {
                                                    params += removeQuotes(filters[1].replace(";filename","")) + "=";
                                                    if (filters.length == 3)
                                                    {
                                                        params += removeQuotes(filters[2]) + "&";
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        // For a text part the name follows the prefix with its
                                        // quotes removed, so name="userId" adds userId=.
                                        params += s.substring("Content-Disposition: form-data; name=".length()).replace("\"", "") + "=";
                                        isFile = false;
                                    }
                                    else
                                    {
                                        // The value is the chunk's last line, because split drops
                                        // the trailing empty string. A value that spans several
                                        // lines keeps only its last line.
                                        if (i == strss.length - 1)
                                        {
                                            if (!isFile)
                                                params += s + "&";
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

            }
            // If no part could be parsed, the whole body text is printed instead.
            addLogMsg("请求参数： " + (!TextUtils.isEmpty(params) ? params : string));


        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    void addLogMsg(String s)
    {
        msg += line_feed + s;
    }


    void log(String msg)
    {
        try
        {
            LogUtils.v(new String(msg.getBytes(), "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }


    String removeQuotes(String p)
    {
        return p.replace("\"", "");
    }
}
