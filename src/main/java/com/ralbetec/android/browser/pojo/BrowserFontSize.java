/*
 * Eight text-zoom steps from 80 to 150 percent, 10 apart, with the current choice stored as an int
 * under "browser_font_size" in the "browser_persist" store. getFontSize returns 100 (NORMAL) when
 * nothing is saved, and saveFontSize stores any int unchecked.
 */
package com.ralbetec.android.browser.pojo;

import com.ralbetec.android.base.util.SpUtil;

public enum BrowserFontSize {

    SMALLEST(80), SMALLER(90), NORMAL(100), LARGER(110),
    LARGEST(120), LARGESTPLUS(130), LARGESTPPLUS(140), LARGESTPPPLUS(150);

    public static int getFontSize() {
        return SpUtil.getInstance("browser_persist").getInt("browser_font_size", NORMAL.value);
    }

    public static void saveFontSize(int value) {
        SpUtil.getInstance("browser_persist").put("browser_font_size", value);
    }

    private int value;


    BrowserFontSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
