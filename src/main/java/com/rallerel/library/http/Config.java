package com.rallerel.library.http;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Config
{
    public static final int CONNECT_TIMEOUT = 15;//连接超时时长x秒
    public static final int READ_TIMEOUT = 15;//读数据超时时长x秒
    public static final int WRITE_TIMEOUT = 15;//写数据接超时时长 x秒
    public static final int HTTP_EXCEPTION_BAD_NETWORK = 0;//网络问题
    public static final int HTTP_EXCEPTION_CONNECT_ERROR = 1;//连接错误
    public static final int HTTP_EXCEPTION_CONNECT_TIMEOUT = 2;//连接超时
    public static final int HTTP_EXCEPTION_PARSE_ERROR = 3;//解析数据失败
    public static final int HTTP_EXCEPTION_UNKNOWN_ERROR = 4;//未知错误
    public static String DATA_KEY_CODE = "code";//响应服务器的数据 status 标示符
    public static String DATA_KEY_DATA = "retObj";//响应服务器的数据 data 标示符
    public static String DATA_KEY_MSG = "msg";//响应服务器的数据 msg 标示符
    public static String TOKEN_ERROR = "token_error";//token 错误标示符
    public static String DATA_OK_CODE = "1";//请求成功的标示 当key为 DATA_KEY_CODE时

    /**
     * Starts empty. setBaseUrl replaces it without any check.
     */
    private static String BASE_URL = "";

    public static String getBaseUrl()
    {
        return BASE_URL;
    }

    public static void setBaseUrl(String BASE_URL)
    {
        Config.BASE_URL = BASE_URL;
    }


    public static MultipartBody.Part getMultipartBody(File file)
    {
        // The part is named "file" and its filename is the full path, for example /sdcard/a.jpg
        // rather than a.jpg. Its own name lets it fill ApiLibService's unnamed @Part parameters.
        return MultipartBody.Part.createFormData("file", file.getPath(), getRequestBody(file));
    }

    public static MultipartBody getMultipartBody(File file, RequestBody body)
    {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null)
        {
            builder.addFormDataPart("id", "123456");
            builder.addFormDataPart("file", file.getName(), getRequestBody(file));
        }
        // A null file gives null, not an empty form. Otherwise the form holds an id field and a
        // part named file that carries only the file name.
        return file == null ? null : builder.build();
    }

    public static RequestBody getRequestBody(File file)
    {
        return RequestBody.create(MediaType.parse("image/*"), file);
    }

    public static RequestBody getRequestBody(String json)
    {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Each String, Integer, Float, Double, Long or Boolean value becomes a JSON-typed body of its
     * toString, so 5 gives "5". Any other value, null included, is left out, and null params give
     * an empty map.
     */
    public static Map<String, RequestBody> getFileHashMap(HashMap<String, Object> params)
    {
        Map<String, RequestBody> fileMap = new HashMap<String, RequestBody>();
        if (params != null)
        {
            Set<String> set = params.keySet();
            for (String key : set)
            {
                Object value = params.get(key);
                if (value instanceof String)
                {
                    fileMap.put(key, getRequestBody(value.toString()));
                }
                else if (value instanceof Integer)
                {
                    fileMap.put(key, getRequestBody(value.toString()));
                }
                else if (value instanceof Float)
                {
                    fileMap.put(key, getRequestBody(value.toString()));
                }
                else if (value instanceof Double || value instanceof Long || value instanceof Boolean)
                {
                    fileMap.put(key, getRequestBody(value.toString()));
                }
                else if (value instanceof File)
                {
                    File file = (File) value;
                    // The key breaks out of Retrofit's quoted part name to add a filename. With
                    // key avatar and path /a/b.jpg the header reads
                    // name="avatar";filename=/a/b.jpg".
                    fileMap.put(key + "\";filename=" + file.getPath(), getRequestBody(file));
                }
            }
        }
        return fileMap;
    }

}
