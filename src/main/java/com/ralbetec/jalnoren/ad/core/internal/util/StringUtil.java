package com.ralbetec.jalnoren.ad.core.internal.util;

/**
 * Text helpers of the ad core.
 */
public class StringUtil {

    /**
     * @return the object's JSON form for logs, "null" for null
     */
    public static String objectToString(Object object) {
        if (object == null) {
            return "null";
        }
        try {
            return JsonUtil.toJson(object);
        } catch (Exception e) {
            return String.valueOf(object);
        }
    }
}
