/*
 * Applies server-side pack rules read from the config library under a fixed key: each rule either
 * marks a pack removed or blocks its updates through PackHelper. refresh is the entry point. It
 * does nothing unless the config module is registered, and it swallows any Throwable, so a failure
 * leaves earlier marks in place.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.packmanager.PackHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DisablePackManager {
    private static final String MODULE_NAME = "config";
    private static final String PACK_HIDE_CONFIG = "matrix_PackManager_Hide";
    /**
     * These type values are compared with the type field of each rule. A rule with any other type
     * is parsed but has no effect.
     */
    public static int TYPE_DISABLE_UPDATE = 1;
    public static int TYPE_HIDE = 0;
    static DisablePackManager INSTANCE = new DisablePackManager();

    private List<ServerCommonBean> getFullConfigList(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The config library returns every config list keyed by config name. Only the hide list is
        // read here.
        Map<String, CopyOnWriteArrayList<ServerCommonBean>> resultMap = BBConfig.getInstance().getConfig();
        if (resultMap == null) {
            return null;
        }
        return resultMap.get(key);
    }

    public static DisablePackManager getInstance() {
        return INSTANCE;
    }

    private void initConfig() {
        List<ServerCommonBean> list = getFullConfigList(PACK_HIDE_CONFIG);
        if (list == null || list.size() == 0) {
            return;
        }
        for (ServerCommonBean serverCommonBean : list) {
            if (serverCommonBean == null) {
                continue;
            }
            String json = serverCommonBean.getData();
            if (TextUtils.isEmpty(json)) {
                continue;
            }
            // Each rule is parsed in its own try, so one malformed JSON entry does not stop the
            // rest.
            try {
                DisablePackBean bean = JsonUtil.fromJson(json, DisablePackBean.class);
                if (bean == null) {
                    continue;
                }
                // A positive versionCode limits the rule to an installed pack at or below that
                // version. For example, with a rule value of 5, local version 5 is affected, while
                // local version 6 or a pack that is not installed is skipped. A versionCode of 0
                // or less applies the rule whether or not the pack is installed.
                if (bean.versionCode > 0) {
                    LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(bean.packageIdent);
                    if (localPackInfo == null) {
                        continue;
                    }
                    if (localPackInfo.getVersionCode() > bean.versionCode) {
                        continue;
                    }
                }
                if (bean.type == TYPE_HIDE) {
                    PackHelper.markRemoved(bean.packageIdent);
                } else if (bean.type == TYPE_DISABLE_UPDATE) {
                    PackHelper.addBlockedPack(bean.packageIdent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void refresh() {
        try {
            // The config module is checked before BBConfig is used, so refresh is a no-op when
            // that module is absent.
            if (BBModuleManager.getModule(MODULE_NAME) != null) {
                initConfig();
            }
        } catch (Throwable e) {
        }
    }
}
