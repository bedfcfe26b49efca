/*
 * Parses a color string with Color.parseColor and returns the given default whenever parsing
 * throws.
 */
package com.jalnoren.color.utils;

import android.graphics.Color;

public class KidsColorUtil {

    public static int parseColorSafe(String str, int defaultColor) {
        try {
            return Color.parseColor(str);
        } catch (Exception ex) {
            return defaultColor;
        }
    }


}
