/*
 * A named group of photo frames; the frame list starts out as an empty list.
 */
package com.ralbetec.jalnoren.color.data.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 画框分类
 */
@Keep
public class PhotoFrameClassifyBean implements IStickerClassify {
    public String name;
    public List<PhotoFrameBean> frames = new ArrayList<>();
}
