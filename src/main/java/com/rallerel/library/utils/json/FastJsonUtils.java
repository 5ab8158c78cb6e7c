/*
 * Implements FastJsonSubject by handing each call straight to fastjson's static JSON methods with
 * no try/catch, so parse errors reach the caller instead of turning into null as in the Gson
 * wrapper.
 */
package com.rallerel.library.utils.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

//具体主题角色
class FastJsonUtils implements FastJsonSubject {
    @Override
    public Object jsonToObj(String json) {
        // JSON.parse picks the result type from the input, such as a JSONObject for an object or a
        // JSONArray for an array.
        return JSON.parse(json);
    }

    @Override
    public String objToJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    @Override
    public <T> T jsonToObj(String json, Class<T> tClass) {
        return JSON.parseObject(json, tClass);
    }

    @Override
    public List<String> stringToList(String json) {
        return JSON.parseArray(json, String.class);
    }

    @Override
    public <T> List<T> jsonToList(String json, Class<T> tClass) {
        return JSON.parseArray(json, tClass);
    }
}
