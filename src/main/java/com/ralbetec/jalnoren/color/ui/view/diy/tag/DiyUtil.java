/*
 * Static string parsers that return a default instead of throwing; each failure is logged with its
 * stack trace.
 */
package com.ralbetec.jalnoren.color.ui.view.diy.tag;

public class DiyUtil {

    // 转化为bool结果
    public static boolean parseBoolean(String input, boolean defaultValue) {
        boolean b;
        try {
            // Boolean.valueOf never throws: null or any text but a case-insensitive "true" gives
            // false, so a true default is not returned for unreadable input.
            b = Boolean.valueOf(input).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            b = defaultValue;
        }
        return b;
    }

    // 转化为float格式
    public static float parseFloat(String input) {
        return parseFloatOr(input, 0.0f);
    }

    // 转化为float格式
    public static float parseFloatOr(String input, float defaultValue) {
        float f;
        try {
            // Float.valueOf throws for null or non-numeric text, which selects the default.
            f = Float.valueOf(input).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
            f = defaultValue;
        }
        return f;
    }

    // 转化为int格式
    public static int parseIntOr(String input, int defaultValue) {
        int i;
        try {
            // Decimal text such as "4.0" fails here and gets the default.
            i = Integer.valueOf(input).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            i = defaultValue;
        }
        return i;
    }
}
