/*
 * Gives a lazily created single entry point that hands out the Gson and fastjson wrappers behind
 * their interfaces, and reads one value from a JSON object string as text using org.json.
 */
package com.rallerel.library.utils.json;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    static JsonUtils jsonUtils;
    GsonUtils gsonUtils;
    FastJsonUtils fastJsonUtils;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static JsonUtils getInstance() {
        if (jsonUtils == null) {
            synchronized (JsonUtils.class) {
                jsonUtils = new JsonUtils();
            }
        }
        return jsonUtils;
    }

    /**
     * Returns the interface type, so callers never depend on the package-private GsonUtils.
     */
    public GsonSubject buildGson() {
        return gsonUtils == null ? new GsonUtils() : gsonUtils;
    }

    public FastJsonSubject buildFastJson() {
        return fastJsonUtils == null ? new FastJsonUtils() : fastJsonUtils;
    }

    /**
     * 从json字符串中读取key对应的值
     *
     * @param json
     * @param key
     * @return
     */
    public String getJsonString(String json, String key) {
        return getJsonString(json, key, "");
    }

    /**
     * Returns defaultValue when the key is missing, its value is JSON null, or the string is not
     * valid JSON. With an empty default the value is converted by its type, e.g. {"a":5} gives
     * "5"; with a non-empty default an empty string value is replaced, e.g. {"a":""} with default
     * "x" gives "x".
     */
    public String getJsonString(String json, String key, String defaultValue) {
        try {
            JSONObject jsonOb = new JSONObject(json);
            if (!jsonOb.isNull(key)) {
                if (TextUtils.isEmpty(defaultValue)) {
                    Object obj = jsonOb.opt(key);
                    if (obj instanceof String) {
                        return jsonOb.optString(key);
                    } else if (obj instanceof Integer) {
                        return jsonOb.optInt(key) + "";
                    } else if (obj instanceof Float) {
                        return jsonOb.optDouble(key) + "";
                    } else {
                        // Other types such as Double, Boolean or nested objects come back in their
                        // string form.
                        return jsonOb.optString(key);
                    }
                } else {
                    return jsonOb.optString(key).length() > 0 ? jsonOb.optString(key) : defaultValue;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
