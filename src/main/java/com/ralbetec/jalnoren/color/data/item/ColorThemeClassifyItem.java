/*
 * Entry for one theme category in the coloring list: its area and category ids, title, remote and
 * resource icons, the theme items it holds, and whether it is a local category. equalStyle
 * compares only what the category tab shows, while equals and hashCode also compare the whole
 * theme list. This lets callers tell a category whose look changed from one whose content changed.
 * getThemeBeanList hands out a fallback list when none is set, so callers can iterate without null
 * checks.
 */
package com.ralbetec.jalnoren.color.data.item;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 涂色主题分类项
 */
@Keep
public class ColorThemeClassifyItem {

    /**
     * 区域ID
     */
    private String areaID;

    /**
     * 分类ID
     */
    private int categoryId;

    /**
     * 标题
     */
    private String title;

    /**
     * 普通状态下的图标
     */
    private String defaultIcon;

    /**
     * 普通状态下的图标的资源ID
     */
    private int defaultIconRes;

    /**
     * 普通状态下的 WebP 图标
     */
    private String defaultWebpIcon;

    /**
     * 选中状态下的图标
     */
    private String selectIcon;

    /**
     * 选中状态下的图标的资源ID
     */
    private int selectIconRes;

    /**
     * 分类下的主题列表
     */
    private ArrayList<ColorThemeItem> themeBeanList;

    /**
     * 是不是本地的分类
     */
    private boolean localThemeClassify = false;


    /**
     * Compares the area id, category id, title and the three icon URLs, and treats two nulls as
     * equal. The theme list, icon resource ids and local flag are ignored, so two categories with
     * different theme lists can still match here.
     */
    public boolean equalStyle(ColorThemeClassifyItem other) {
        if (other == null) return false;
        return TextUtils.equals(areaID, other.areaID)
                && categoryId == other.categoryId
                && TextUtils.equals(title, other.title)
                && TextUtils.equals(defaultIcon, other.defaultIcon)
                && TextUtils.equals(defaultWebpIcon, other.defaultWebpIcon)
                && TextUtils.equals(selectIcon, other.selectIcon);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ColorThemeClassifyItem that = (ColorThemeClassifyItem) o;
        // Adds the theme list to the fields that equalStyle uses, and still leaves out the icon
        // resource ids and the local flag. hashCode uses the same seven fields, which keeps the
        // two consistent.
        return categoryId == that.categoryId &&
                Objects.equals(areaID, that.areaID) &&
                Objects.equals(title, that.title) &&
                Objects.equals(defaultIcon, that.defaultIcon) &&
                Objects.equals(defaultWebpIcon, that.defaultWebpIcon) &&
                Objects.equals(selectIcon, that.selectIcon) &&
                Objects.equals(themeBeanList, that.themeBeanList);
    }

    public String getAreaID() {
        return areaID;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public int getDefaultIconRes() {
        return defaultIconRes;
    }

    public String getDefaultWebpIcon() {
        return defaultWebpIcon;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public int getSelectIconRes() {
        return selectIconRes;
    }

    public ArrayList<ColorThemeItem> getThemeBeanList() {
        // When no list was set, a new empty list is returned on each call, so items added to it
        // are lost; attach a list with setThemeBeanList first.
        return themeBeanList == null ? new ArrayList<>() : themeBeanList;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        return Objects.hash(areaID, categoryId, title, defaultIcon, defaultWebpIcon, selectIcon, themeBeanList);
    }

    public boolean isLocalThemeClassify() {
        return localThemeClassify;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setDefaultIconRes(int defaultIconRes) {
        this.defaultIconRes = defaultIconRes;
    }

    public void setDefaultWebpIcon(String defaultWebpIcon) {
        this.defaultWebpIcon = defaultWebpIcon;
    }


    public void setLocalThemeClassify(boolean localThemeClassify) {
        this.localThemeClassify = localThemeClassify;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public void setSelectIconRes(int selectIconRes) {
        this.selectIconRes = selectIconRes;
    }

    public void setThemeBeanList(ArrayList<ColorThemeItem> themeBeanList) {
        this.themeBeanList = themeBeanList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out the theme list and the local flag.
        return "ColorThemeClassifyItem{" +
                "areaID='" + areaID + '\'' +
                ", categoryId=" + categoryId +
                ", title='" + title + '\'' +
                ", defaultIcon='" + defaultIcon + '\'' +
                ", defaultIconRes=" + defaultIconRes +
                ", defaultWebpIcon='" + defaultWebpIcon + '\'' +
                ", selectIcon='" + selectIcon + '\'' +
                ", selectIconRes=" + selectIconRes +
                '}';
    }
}
