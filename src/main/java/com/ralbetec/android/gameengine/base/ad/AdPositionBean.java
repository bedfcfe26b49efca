/*
 * Rectangle of a named element in double coordinates. Setting a width or height moves the right or
 * bottom edge, rounded up; getters round the span back to int.
 */
package com.ralbetec.android.gameengine.base.ad;

public class AdPositionBean {
    public String elementId;
    public String elementName;
    public double left;
    public double right;
    public double top;
    public double bottom;

    public void setHeight(int height) {
        bottom = Math.ceil(top + height);
    }

    public void setWidth(int width) {
        right = Math.ceil(left + width);
    }

    public int getHeight() {
        return Math.round((float) (bottom - top));
    }

    public int getWidth() {
        return Math.round((float) (right - left));
    }
}
