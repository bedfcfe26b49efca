/*
 * Holds one group's palettes together with an index and a page start position, all set by callers.
 */
package com.ralbetec.jalnoren.color.core.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PaletteClassifyBean {
    public String group;
    public List<PaletteBean> paletteBeanList = new ArrayList<>();
    public int classifyPageStartPosition;
    public int classifyIndex;
}
