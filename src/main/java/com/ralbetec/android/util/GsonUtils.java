package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.GsonUtils (utilcodex), for the members this project calls.
 */
public final class GsonUtils {

    private GsonUtils() {
    }

    public static <T> T fromJson(java.lang.String p0, java.lang.Class<T> p1) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(p0, p1);
    }
    public static <T> T fromJson(java.lang.String p0, java.lang.reflect.Type p1) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(p0, p1);
    }
    public static <T> T fromJson(java.io.Reader p0, java.lang.Class<T> p1) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(p0, p1);
    }
    public static <T> T fromJson(java.io.Reader p0, java.lang.reflect.Type p1) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(p0, p1);
    }
    public static <T> T fromJson(com.google.gson.Gson p0, java.lang.String p1, java.lang.Class<T> p2) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(p0, p1, p2);
    }
    public static <T> T fromJson(com.google.gson.Gson p0, java.lang.String p1, java.lang.reflect.Type p2) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(p0, p1, p2);
    }
    public static <T> T fromJson(com.google.gson.Gson p0, java.io.Reader p1, java.lang.Class<T> p2) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(p0, p1, p2);
    }
    public static <T> T fromJson(com.google.gson.Gson p0, java.io.Reader p1, java.lang.reflect.Type p2) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(p0, p1, p2);
    }
    public static java.lang.String toJson(java.lang.Object p0) {
        return com.blankj.utilcode.util.GsonUtils.toJson(p0);
    }
    public static com.google.gson.Gson getGson() {
        return com.blankj.utilcode.util.GsonUtils.getGson();
    }
}
