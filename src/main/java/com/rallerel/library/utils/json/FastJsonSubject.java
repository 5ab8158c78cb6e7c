/*
 * Declares fastjson-backed conversions: parsing JSON to a generic object, a given class or a list,
 * and serializing objects back.
 */
package com.rallerel.library.utils.json;

import java.util.List;

/**
 * 抽象主题角色
 */
public interface FastJsonSubject {
    public Object jsonToObj(String json);

    public String objToJson(Object obj);

    public <T> T jsonToObj(String json, Class<T> tClass);

    public List<String> stringToList(String json);

    public <T> List<T> jsonToList(String json, Class<T> tClass);


}
