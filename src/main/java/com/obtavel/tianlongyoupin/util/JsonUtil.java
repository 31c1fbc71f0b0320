/*
 * A thin Gson wrapper sharing one Gson instance. parseList builds the List-of-clazz type at
 * runtime, so elements come back as clazz objects rather than generic maps.
 */
package com.obtavel.tianlongyoupin.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
