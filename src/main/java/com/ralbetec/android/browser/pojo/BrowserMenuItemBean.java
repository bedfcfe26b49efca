/*
 * Holds one browser menu entry as seven strings and builds or filters lists of such entries.
 * Static helpers make a default action menu, find the copy-link entry's link, and reduce a share
 * list to the entries whose app check passes. Lists are walked in order, and results keep that
 * order.
 */
package com.ralbetec.android.browser.pojo;

import android.os.Build;
import android.text.TextUtils;

import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.DeviceUtils;
import com.ralbetec.android.util.RomUtils;

import java.util.ArrayList;
import java.util.List;

public class BrowserMenuItemBean {

    /**
     * Fields start as "" rather than null; a null key would throw in the switch of
     * filterInstalled.
     */
    public String key = "";
    public String label = "";
    public String link = "";
    public String extra = "";
    public String icon = "";
    public String tip = "";
    public String sortOrder = "";

    /**
     * 拷贝对象
     */
    public static BrowserMenuItemBean copyOf(BrowserMenuItemBean bean) {
        // Copies all seven fields one by one; since strings are immutable, later changes to either
        // bean do not affect the other.
        BrowserMenuItemBean newBean = new BrowserMenuItemBean();
        newBean.key = bean.key;
        newBean.extra = bean.extra;
        newBean.link = bean.link;
        newBean.tip = bean.tip;
        newBean.sortOrder = bean.sortOrder;
        newBean.icon = bean.icon;
        newBean.label = bean.label;
        return newBean;
    }

    public static String getCopyLink(List<BrowserMenuItemBean> beanList) {
        // Returns the link of the first entry keyed "copylink", or "" when none matches.
        for (BrowserMenuItemBean bean : beanList) {
            if ("copylink".equals(bean.key)) {
                return bean.link;
            }
        }
        return "";
    }

    public BrowserMenuItemBean() {
    }

    public BrowserMenuItemBean(String key, String link, String extra) {
        this.key = key;
        this.link = link;
        this.extra = extra;
    }

    public static List buildDefaultMenu(String copyLink) {
        List<BrowserMenuItemBean> beanList = new ArrayList<>();
        // copylink is added only for a non-empty link. screenshot is dropped when
        // RomUtils.isMeizu() is true and the SDK is below N_MR1; otherwise, with a link, the list
        // is copylink, refresh, screenshot, changesize.
        if (!TextUtils.isEmpty(copyLink)) {
            beanList.add(new BrowserMenuItemBean("copylink", copyLink, ""));
        }
        beanList.add(new BrowserMenuItemBean("refresh", "", ""));
        if (!RomUtils.isMeizu() || DeviceUtils.getSDKVersionCode() >= Build.VERSION_CODES.N_MR1) {
            beanList.add(new BrowserMenuItemBean("screenshot", "", ""));
        }
        beanList.add(new BrowserMenuItemBean("changesize", "", ""));
        return beanList;
    }

    /**
     * Ignores both arguments and returns a new empty list.
     */
    public static List emptyMenu(String jsonMenu, String copyLink) {
        return new ArrayList();
    }

    public static List filterInstalled(List<BrowserMenuItemBean> beanList, boolean hideWeiboMenu) {
        List<BrowserMenuItemBean> result = new ArrayList<>();
        for (BrowserMenuItemBean bean : beanList) {
            // Keys match exactly, and any key not listed here is dropped, including the default
            // menu's keys. openlink is always kept; the others stay only if their package check
            // passes. weibo also needs hideWeiboMenu to be false, and qqzone accepts either of two
            // packages.
            switch (bean.key) {
                case "openlink":
                    result.add(bean);
                    break;
                case "weibo":
                    if (AppUtils.isAppInstalled("com.sina.weibo") && !hideWeiboMenu) {
                        result.add(bean);
                    }
                    break;
                case "weixin":
                case "wxmoments":
                case "wxmini":
                    if (AppUtils.isAppInstalled("com.tencent.mm")) {
                        result.add(bean);
                    }
                    break;
                case "qq":
                    if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                        result.add(bean);
                    }
                    break;
                case "qqzone":
                    if (AppUtils.isAppInstalled("com.tencent.mobileqq") || AppUtils.isAppInstalled("com.qzone")) {
                        result.add(bean);
                    }
                    break;
            }
        }
        return result;
    }
}
