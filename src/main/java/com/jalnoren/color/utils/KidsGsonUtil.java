/*
 * Keeps one shared GsonBuilder and a cached Gson built from it; registering an adapter clears the
 * cache so the next getGson call rebuilds with every adapter registered so far. The fromJson
 * variants go through fromJsonSafe, which logs and returns null on any exception, while
 * fromJsonOrThrow lets Gson's exception reach the caller.
 */
package com.jalnoren.color.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.learnenglish.utils.kids.KidsAppEnvironment;

import java.lang.reflect.Type;

/**
 * The app's one Gson. Adapters registered here apply to every later parse.
 */
public class KidsGsonUtil {

    private static final GsonBuilder builder = new GsonBuilder();
    /**
     * Null until first use and again after each registration; guarded by the class lock.
     */
    private static Gson gson;

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = builder.create();
        }
        return gson;
    }

    public static synchronized void registerTypeAdapter(Type type, Object typeAdapter) {
        builder.registerTypeAdapter(type, typeAdapter);
        // Gson instances already handed out keep their old adapters; only later getGson calls see
        // this one.
        gson = null;
    }

    public static synchronized void registerTypeAdapterFactory(TypeAdapterFactory factory) {
        builder.registerTypeAdapterFactory(factory);
        gson = null;
    }

    public static String toJson(Object src) {
        return getGson().toJson(src);
    }

    public static String toJson2(Object src) {
        return toJson(src);
    }

    /**
     * Outside debug mode gives "" without serialising, for log lines.
     */
    public static String toJsonIfDebug(Object src) {
        if (!KidsAppEnvironment.isDebugMode()) {
            return "";
        }
        return toJson(src);
    }

    /**
     * Null on bad JSON.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return fromJsonSafe(json, classOfT);
    }

    public static <T> T fromJson2(String json, Class<T> classOfT) {
        return fromJsonSafe(json, classOfT);
    }

    /**
     * Null on bad JSON; the error is logged.
     */
    public static <T> T fromJsonSafe(String json, Type typeOfT) {
        try {
            return fromJsonOrThrow(json, typeOfT);
        } catch (Exception e) {
            // Catches every Exception, not just syntax errors, so a JSON shape that does not fit
            // the type also yields null.
            KidsLogUtil.logException(e, false);
            return null;
        }
    }

    public static <T> T fromJsonOrThrow(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }
}
