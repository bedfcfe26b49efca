/*
 * Forwards JSON reading and writing to utilcodex GsonUtils. fromJson comes in pairs: a Class<T>
 * serves plain types, and a Type serves generic ones such as a List of some class, usually built
 * with a Gson TypeToken because a Class cannot carry type arguments. Input is a String or a
 * Reader. The overloads that take a Gson use that instance's settings and adapters in place of the
 * shared one returned by getGson.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.GsonUtils (utilcodex), for the members this project calls.
 */
public final class GsonUtils {

    private GsonUtils() {
    }

    public static <T> T fromJson(java.lang.String json, java.lang.Class<T> type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(json, type);
    }
    /**
     * T is inferred from the call site and is not checked against type here. A mismatch shows up
     * as a ClassCastException where the result is assigned.
     */
    public static <T> T fromJson(java.lang.String json, java.lang.reflect.Type type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(json, type);
    }
    public static <T> T fromJson(java.io.Reader reader, java.lang.Class<T> type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(reader, type);
    }
    public static <T> T fromJson(java.io.Reader reader, java.lang.reflect.Type type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(reader, type);
    }
    /**
     * The given Gson is used for this call only; the shared instance is left unchanged.
     */
    public static <T> T fromJson(com.google.gson.Gson gson, java.lang.String json, java.lang.Class<T> type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(gson, json, type);
    }
    public static <T> T fromJson(com.google.gson.Gson gson, java.lang.String json, java.lang.reflect.Type type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(gson, json, type);
    }
    public static <T> T fromJson(com.google.gson.Gson gson, java.io.Reader reader, java.lang.Class<T> type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(gson, reader, type);
    }
    public static <T> T fromJson(com.google.gson.Gson gson, java.io.Reader reader, java.lang.reflect.Type type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(gson, reader, type);
    }
    /**
     * Writes with the shared Gson instance.
     */
    public static java.lang.String toJson(java.lang.Object object) {
        return com.blankj.utilcode.util.GsonUtils.toJson(object);
    }
    /**
     * This is the instance used by every overload that takes no Gson of its own.
     */
    public static com.google.gson.Gson getGson() {
        return com.blankj.utilcode.util.GsonUtils.getGson();
    }
}
