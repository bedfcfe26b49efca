/*
 * Describes one model component category with its icons and item list. Icon URLs are passed to
 * FileUrlMd5ValueHelper.getMd5Value, and getItems creates and stores an empty list on first call
 * so it never returns null.
 */
package com.jalnoren.color.app.inithelper.config;

import androidx.annotation.Keep;

import com.jalnoren.color.download.FileUrlMd5ValueHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 模型分类
 *
 */
@Keep
public class ModelCompClassifyBean {

    public String classifyDir;
    /** 当前分类id */
    public String id;
    public String name;
    public String normalIcon;
    public String selectIcon;
    public boolean focus;

    private List<ModelCompItemBean> items;

    public String getNormalIconMd5() {
        return FileUrlMd5ValueHelper.getMd5Value(normalIcon);
    }

    public String getSelectIconMd5() {
        return FileUrlMd5ValueHelper.getMd5Value(selectIcon);
    }

    public void setItems(List<ModelCompItemBean> items) {
        this.items = items;
    }

    /**
     * The stored list is returned directly, so items a caller adds stay in this object; after
     * setItems(null) the next call stores a fresh empty list.
     */
    @NotNull
    public List<ModelCompItemBean> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }

        return items;
    }
}
