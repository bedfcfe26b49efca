/*
 * Holds a banner's four edges and its alignment strings; AdService checks these edges against the
 * screen size before an ad service builds the banner.
 */
package com.ralbetec.android.game.adapter.ad;

public class AdPositionBean {

    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_RIGHT = "right";
    public static final String ALIGN_TOP = "top";
    public static final String ALIGN_BOTTOM = "bottom";
    public static final String ALIGN_CENTER = "center";

    public double left;
    public double right;
    public double top;
    public double bottom;
    public String horizontalAlign;
    public String verticalAlign;

    public void forceWidth(int width) {
        // Example: left 10.4 and width 100 give right = ceil(110.4) = 111, so getWidth later
        // returns round(100.6) = 101, not 100.
        right=Math.ceil(left + width);
    }

    public void forceHeight(int height) {
        bottom = Math.ceil(top + height);
    }

    public int getWidth() {
        return Math.round((float)(right - left));
    }

    public int getHeight() {
        return Math.round((float)(bottom - top));
    }
}
