/*
 * Implements GsonSubject on one shared static Gson that writes nulls and pretty-prints. Five of
 * the conversions catch any exception, log an error tagged with the method name and return null,
 * so null stands for bad input as well as empty input. jsonArrayToList and objToJson let
 * exceptions through. registerTypeAdapter builds a separate Gson and leaves the shared one
 * untouched.
 */
package com.rallerel.library.utils.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.rallerel.library.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

//具体主题角色
class GsonUtils implements GsonSubject {
    /**
     * Static, so every GsonUtils instance shares it; serializeNulls keeps null fields as "key":
     * null instead of dropping them, and pretty printing spreads output over several indented
     * lines.
     */
    private static Gson gson = new GsonBuilder()
            .serializeNulls()
            .setPrettyPrinting()    //json格式化
            .create();

    /**
     * json转list<T>
     *
     * @param json
     * @param <T>
     * @return
     */
    @Override
    public <T> List<T> jsonArrayToList(String json, Class<T[]> tClass) {
        // Gson returns null for null or empty input, hence the null check before wrapping.
        T[] arr = gson.fromJson(json, tClass);
        // Arrays.asList gives a fixed-size list backed by arr, so add or remove on the result
        // throws UnsupportedOperationException.
        return arr == null ? null : Arrays.asList(arr);
    }

    /**
     * 字符串，未加处理，转字符串数组
     */
    @Override
    public String[] stringToArray(String result) {
        String[] list = null;
        try {
            list = gson.fromJson(result, String[].class);
        } catch (Exception ex) {
            LogUtils.e("========json解析异常==stringToArray==");
        }
        return list;
    }

    /**
     * 解析处理json，字符串数组转json字符串
     * 数组序列化为json
     */
    @Override
    public String arrayToString(String[] result) {
        String json = null;
        try {
            json = gson.toJson(result);
        } catch (Exception e) {
            LogUtils.e("========json解析异常==arrayToString==");
        }
        return json;
    }

    /**
     * 解析处理json，字符串转List
     */
    @Override
    public List<String> stringToList(String result) {
        List<String> list = null;
        try {
            // The anonymous TypeToken subclass keeps the List<String> type argument that erasure
            // would drop from a plain class literal.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            list = gson.fromJson(result, type);
        } catch (Exception ex) {
            LogUtils.e("========json解析异常==stringToList==");
        }
        return list;
    }

    @Override
    public String listTojson(List<String> result) {
        String json = null;
        try {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            json = gson.toJson(result, type);
        } catch (Exception e) {
            LogUtils.e("========json解析异常==listTojson==");
        }
        return json;
    }

    /**
     * json转obj对象
     *
     * @param json
     * @param tClass
     * @return
     */
    @Override
    public <T> T jsonToObj(String json, Class<T> tClass) {
        try {
            return gson.fromJson(json, tClass);
        } catch (Exception e) {
            LogUtils.e("========json解析异常==jsonToObj==");
        }
        return null;
    }

    @Override
    public String objToJson(Object object) {
        // Not wrapped in try/catch, so serialization errors reach the caller; output follows the
        // shared instance's null and pretty-print settings.
        return gson.toJson(object);
    }

    /**
     * 注册类型适配器，返回新的Gson实例
     */
    @Override
    public Gson registerTypeAdapter(Class type, TypeAdapter adapter) {
        // The new instance holds only this adapter: it neither writes nulls nor pretty-prints, and
        // the shared gson used by the other methods never sees the adapter.
        return new GsonBuilder()
                .registerTypeAdapter(type, adapter)
                .create();
    }
}
