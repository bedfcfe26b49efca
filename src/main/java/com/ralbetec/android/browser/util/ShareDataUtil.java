package com.ralbetec.android.browser.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.browser.pojo.BrowserMenuItemBean;
import com.ralbetec.android.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the share menu a page sets through window.AndroidService.onMenuShare.
 */
public class ShareDataUtil {

    /**
     * @param menus a JSON array of menu items (key, label, link, extra, icon, tip, sortOrder)
     * @return the items; empty when the text is empty or not such an array
     */
    public static List<BrowserMenuItemBean> parseMenuItems(String menus) {
        if (TextUtils.isEmpty(menus)) {
            return new ArrayList<>();
        }
        try {
            List<BrowserMenuItemBean> items = GsonUtils.fromJson(menus, new TypeToken<List<BrowserMenuItemBean>>() {
            }.getType());
            return items == null ? new ArrayList<>() : items;
        } catch (Exception e) {
            L.warn("===ShareDataUtil===菜单解析失败" + e.getMessage());
            return new ArrayList<>();
        }
    }
}
