package com.ralbetec.jalnoren.base.proxy;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * JSON through Gson: plain and indented output, and parsing to a class or a generic type.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    private static final Gson GSON_FORMAT = new GsonBuilder().setPrettyPrinting().create();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJsonFormat(Object object) {
        return GSON_FORMAT.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }
}
