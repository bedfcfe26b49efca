/*
 * Describes one downloadable component: pay and ad flags, a zip URL, category id, cover and a mark
 * tag that is read only through isNewTag.
 */
package com.jalnoren.color.app.inithelper.config;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.color.download.FileUrlMd5ValueHelper;
import com.jalnoren.color.gson.JsonIgnore;

/**
 * 具体模型
 *
 */
@Keep
public class ModelCompItemBean {
    /** 是否付费 */
    public boolean isPay;
    /** 是否广告 */
    public boolean isAd;
    /** zip包地址 */
    public String  fileUrl;
    /** 当前分类id */
    public String  classify;
    /** 组件所在目录 */
    @JsonIgnore(serialize = true)
    public String  itemDir;
    public String  cover;

    private String markTag;

    /**
     * The cover URL is passed to FileUrlMd5ValueHelper.getMd5Value.
     */
    public String getCoverMd5() {
        return FileUrlMd5ValueHelper.getMd5Value(cover);
    }

    /**
     * True only when markTag is non-empty and contains 新 anywhere, e.g. "新品"; null or empty gives
     * false.
     */
    public boolean isNewTag() {
        return !TextUtils.isEmpty(markTag) && markTag.contains("新");
    }


    public void setMarkTag(String markTag) {
        this.markTag = markTag;
    }
}
