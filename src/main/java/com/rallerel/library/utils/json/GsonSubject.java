/*
 * Declares the Gson-backed conversions between JSON and string arrays, string lists, arbitrary
 * objects and typed lists, plus a way to get a Gson with a custom type adapter.
 */
package com.rallerel.library.utils.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.List;

/**
 * 抽象主题角色
 */
public interface GsonSubject {
    public String[] stringToArray(String result);
    public String arrayToString(String[] result);
    public List<String> stringToList(String result);
    public String listTojson(List<String> result);
    public String objToJson(Object object);
    public <T> T jsonToObj(String json,Class<T> tClass);
    /**
     * Takes the array class, such as Foo[].class, because a List<Foo> class cannot be expressed at
     * runtime.
     */
    public <T> List<T> jsonArrayToList(String json, Class<T[]> tClass);
    public Gson registerTypeAdapter(Class type, TypeAdapter adapter);
}
