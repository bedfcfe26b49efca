/*
 * Data holder pairing a color string with a list of int arrays for its areas.
 */
package com.ralbetec.jalnoren.color.core.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ColorArea {

    public String color;
    public List<int[]> areas;

}
