package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's environment as window.AndroidService.getInfo gives it to a page: the share apps
 * installed, and the client's package name.
 */
@Keep
public class AppInfos {

    /**
     * The share apps a page can offer, by the menu keys BrowserMenuItemBean uses, with their
     * packages.
     */
    public static final Map<String, String> map = new LinkedHashMap<>();

    static {
        map.put("weibo", "com.sina.weibo");
        map.put("weixin", "com.tencent.mm");
        map.put("qq", "com.tencent.mobileqq");
        map.put("qqzone", "com.qzone");
    }

    public List<String> installedApps;
    public List<String> extraApps;
    public String packageName;

    public static AppInfos build(List<String> installedApps, List<String> extraApps, String packageName) {
        AppInfos infos = new AppInfos();
        infos.installedApps = installedApps;
        infos.extraApps = extraApps;
        infos.packageName = packageName;
        return infos;
    }
}
