/*
 * A named group of stickers with a pay flag for the whole group; the sticker list starts out
 * empty.
 */
package com.ralbetec.jalnoren.color.data.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸分类
 */
@Keep
public class StickerClassifyBean implements IStickerClassify {
    public String name;
    public List<StickerBean> stickers = new ArrayList<>();
    public boolean isPay = false;
}
