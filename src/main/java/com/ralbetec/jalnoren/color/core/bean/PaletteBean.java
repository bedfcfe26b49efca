/*
 * Palette data whose name, type, group and color list are serialized. The pay, ad and index fields
 * are transient runtime state that serializers honouring transient skip.
 */
package com.ralbetec.jalnoren.color.core.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PaletteBean {

    public String name = "";
    public int type = 1;
    public String group;
    public List<PaletteColorBean> colors = new ArrayList<>();
    public transient boolean isPay = false;
    public transient boolean isAd = false;

    public transient int groupIndex;
    public transient int classifyIndex;
}
