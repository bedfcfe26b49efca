/*
 * Derives a darker or lighter variant of a colour from a factor, where 0.5 leaves any colour
 * except pure white or black unchanged.
 */
package com.ralbetec.jalnoren.color.util;

import android.graphics.Color;

public class ColorUtils {
    public static int adjustLightness(int colorHex, float factor) {
        // step1: 黑白色直接按系数生成灰度
        if (colorHex == Color.WHITE || colorHex == Color.BLACK) {
            // Pure white or black becomes a grey set by the factor alone, e.g. 0.5 gives
            // rgb(127,127,127).
            int valueRgb = (int) (255 * factor);
            return Color.rgb(valueRgb, valueRgb, valueRgb);
        }
        // step2: 调整饱和度和明度
        float[] hsv = new float[3];
        Color.colorToHSV(colorHex, hsv);
        float hue = hsv[0];
        float sat = hsv[1];
        float val = hsv[2];
        // Example: factor 0.25 gives adjustFactor 0.5, so saturation 0.4 becomes 0.7 and value 0.8
        // becomes 0.4; factor 0 yields black.
        if (factor <= 0.5) {
            float adjustFactor = factor * 2;
            sat = sat + (1 - sat) * (1 - adjustFactor);
            val = val * adjustFactor;
        } else {
            // Example: factor 1 gives adjustFactor 1, so saturation drops to 0 and value rises to
            // 1, which yields white.
            float adjustFactor = (factor - 0.5f) * 2;
            sat = sat * (1 - adjustFactor);
            val = val + (1 - val) * adjustFactor;
        }
        return Color.HSVToColor(new float[]{hue, sat, val});
    }

}
