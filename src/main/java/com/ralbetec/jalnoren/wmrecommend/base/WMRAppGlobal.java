/*
 * Keeps process-wide parameters in one static map shared by every caller. Typed setters store
 * boxed values, and typed getters cast them back. When a key is missing or holds another boxed
 * type, the failed cast or unboxing is caught, its stack trace is printed and the default is
 * returned. Only set() logs the write, through WMRLog.
 */
package com.ralbetec.jalnoren.wmrecommend.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局参数存储类
 */

public class WMRAppGlobal {

    private static final Map<String, Object> params = new HashMap<>();
    public static boolean isHasBeenPaid=false;

    /**
     * The int literal 0 widens to 0.0 and goes to the two-argument overload. The float, int and
     * long forms below do the same.
     */
    public static double getDouble(String key){
        return getDouble(key, 0);
    }

    public static float getFloat(String key){
        return getFloat(key, 0);
    }

    public static int getInt(String key){
        return getInt(key, 0);
    }

    public static long getLong(String key){
        return getLong(key, 0);
    }

    public static String getString(String key){
        return getString(key, null);
    }

    public static double getDouble(String key, double defValue) {
        try{
            // A missing key yields null, and unboxing null throws NullPointerException. A value
            // stored as another type throws ClassCastException. Both fall through to defValue:
            // after setInt("k", 5), getLong("k") returns 0, because an Integer is not a Long.
            return (Double)params.get(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return defValue;
    }

    public static float getFloat(String key, float defValue) {
        try{
            return (Float)params.get(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return defValue;
    }

    public static int getInt(String key, int defValue) {
        try{
            return (Integer)params.get(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return defValue;
    }

    public static long getLong(String key, long defValue) {
        try{
            return (Long)params.get(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return defValue;
    }

    public static String getString(String key, String defValue) {
        try{
            Object value = params.get(key);
            // The null check returns the default for a missing key without printing a trace. A
            // value that is not a String still throws ClassCastException and ends at the catch.
            return value != null ? (String) value : defValue;
        }catch (Exception e){
            e.printStackTrace();
        }
        return defValue;
    }

    public static Object get(String key) {
        return params.get(key);
    }

    public static void set(String key, Object value) {
        // Writes through set() are logged at info level. The typed setters below store silently.
        WMRLog.i("AppGlobal", "set "+key+" "+value);
        params.put(key, value);
    }

    public static void setDouble(String key, double value) {
        params.put(key, value);
    }

    public static void setFloat(String key, float value) {
        params.put(key, value);
    }

    public static void setInt(String key, int value) {
        params.put(key, value);
    }

    public static void setLong(String key, long value) {
        params.put(key, value);
    }

    public static void setString(String key, String value) {
        params.put(key, value);
    }

}
