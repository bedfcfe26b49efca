/*
 * Server style data for one coloring-theme category, adding its category id, title and the normal,
 * WebP and selected icons to StyleFieldDataBean. There are getters for all five fields and setters
 * for all but the category id.
 */
package com.ralbetec.jalnoren.color.data.bean;

import androidx.annotation.Keep;

import com.ralbetec.android.engine.bean.StyleFieldDataBean;

/**
 * 涂色主题分类field对象
 */
@Keep
public class ColorThemeStyleFieldDataBean extends StyleFieldDataBean {

    /**
     * Has a getter but no setter in this class, so code here never changes it; its value comes
     * from however the instance is filled.
     */
    private int categoryID;

    /**
     * 标题
     */
    private String title;

    /**
     * 普通状态下的图标
     */
    private String defaultIcon;

    /**
     * 普通状态下的 WebP 图标
     */
    private String defaultWebpIcon;

    /**
     * 选中状态下的图标
     */
    private String selectIcon;

    public int getCategoryID() {
        return categoryID;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public String getDefaultWebpIcon() {
        return defaultWebpIcon;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setDefaultWebpIcon(String defaultWebpIcon) {
        this.defaultWebpIcon = defaultWebpIcon;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
