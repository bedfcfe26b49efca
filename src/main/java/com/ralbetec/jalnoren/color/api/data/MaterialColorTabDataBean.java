/*
 * Describes one material color tab: display and sorting settings, pay and ad flags and icon
 * strings, plus a list of name/value items. addItem and getItems share one lazily created list.
 */
package com.ralbetec.jalnoren.color.api.data;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jalnoren.color.utils.KidsGsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Keep
public class MaterialColorTabDataBean {

    public String areaID;
    public String headerTitle;
    public String tabName;
    public boolean isPay = false;
    public boolean isAd = false;
    public int sortIndex = 2;
    public String defaultIcon = "";
    public String selectIcon = "";

    public List<MaterialColorItemBean> items;

    public void addItem(MaterialColorItemBean item) {
        getItems().add(item);
    }

    /**
     * Creates and stores an empty list when items is null. The stored list itself is returned, so
     * additions through it, including addItem, change the bean, and setItems(null) falls back to
     * this lazy state.
     */
    @NotNull
    public List<MaterialColorItemBean> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<MaterialColorItemBean> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public String toString() {
        // The text is the fixed prefix followed by whatever KidsGsonUtil.toJson2 returns for this
        // bean.
        return "MaterialColorTab#" + KidsGsonUtil.toJson2(this);
    }

    public static class MaterialColorItemBean {

        public String itemName;
        public String itemValue;
    }
}
