/*
 * Eagerly created singleton that gathers default pack entries from its registered loaders and
 * answers lookups by key. It passes a lookup on to the other registered managers when its own
 * index has no match. The constructor registers a DefaultPackLoader. initData then has every
 * loader load its data, joins their lists in registration order and indexes the result by key.
 * Lookups made before initData find no map, so they rely only on the other managers.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.text.TextUtils;

import com.ralbetec.jalnoren.packmanager.template.IDefaultPackLoader;
import com.ralbetec.jalnoren.packmanager.template.IDefaultPackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultPackManager implements IDefaultPackManager {
    private static DefaultPackManager INSTANCE = new DefaultPackManager();
    List<IDefaultPackLoader> defaultPackLoaderList = new ArrayList<>();
    List<IDefaultPackManager> defaultPackManagerList = new ArrayList<>();
    /**
     * Stays null until initData runs. The map below is created only when the joined list is
     * non-empty.
     */
    List<LocalPackInfo> defaultPackInfoList;
    Map<String, LocalPackInfo> defaultPackInfoMap;

    public List<LocalPackInfo> getDefaultPackInfo() {
        return defaultPackInfoList;
    }

    private DefaultPackManager() {
        addLoader(new DefaultPackLoader());
    }

    public static DefaultPackManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化默认游戏数据
     */
    private List<LocalPackInfo> initDefaultPackInfo() {
        List<LocalPackInfo> list = new ArrayList<>();
        // Each loader is read inside its own try, so one failing loader does not drop the entries
        // of the others.
        for (IDefaultPackLoader defaultPackLoader : defaultPackLoaderList) {
            if (defaultPackLoader == null) {
                continue;
            }
            try {
                List<LocalPackInfo> defaultPackInfoList = defaultPackLoader.getDefaultPackList();
                if (defaultPackInfoList != null && defaultPackInfoList.size() != 0) {
                    list.addAll(defaultPackInfoList);
                }
            } catch (Exception e) {

            }
        }
        return list;
    }

    public void addLoader(IDefaultPackLoader defaultPackLoader) {
        if (defaultPackLoader != null) {
            // Duplicate checks use equals, so registering the same loader twice keeps a single
            // copy. The same holds for managers below.
            if (!defaultPackLoaderList.contains(defaultPackLoader)) {
                defaultPackLoaderList.add(defaultPackLoader);
            }
        }
    }

    public void addManager(IDefaultPackManager defaultPackManager) {
        if (defaultPackManager != null) {
            if (!defaultPackManagerList.contains(defaultPackManager)) {
                defaultPackManagerList.add(defaultPackManager);
            }
        }
    }

    public void initData() {
        // Every loader must load before initDefaultPackInfo reads its list, otherwise that loader
        // would contribute nothing.
        for (IDefaultPackLoader defaultPackLoader : defaultPackLoaderList) {
            if (defaultPackLoader == null) {
                continue;
            }
            try {
                defaultPackLoader.initDefaultData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        defaultPackInfoList = initDefaultPackInfo();
        if (defaultPackInfoList != null && defaultPackInfoList.size() > 0) {
            defaultPackInfoMap = new HashMap<>();
            for (LocalPackInfo defaultPackInfo : defaultPackInfoList) {
                if (defaultPackInfo != null) {
                    // When two loaders give the same key, the later one replaces the earlier one
                    // in the map. Both entries stay in the list.
                    defaultPackInfoMap.put(defaultPackInfo.getKey(), defaultPackInfo);
                }
            }
        }
    }

    @Override
    public boolean isDefaultPack(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // The manager's own index is checked before any other manager is asked.
        boolean isDefault = defaultPackInfoMap != null && defaultPackInfoMap.containsKey(key);
        if (isDefault) {
            return true;
        }
        if (defaultPackManagerList != null && defaultPackManagerList.size() > 0) {
            for (IDefaultPackManager defaultPackManager : defaultPackManagerList) {
                // Other managers are asked in registration order, and the first match returns
                // true. addManager rejects null, so entries need no null check.
                if (defaultPackManager.isDefaultPack(key)) {
                    return true;
                }
            }
        }
        // Reaching this line means no source matched, so the result is false.
        return isDefault;
    }

    @Override
    public LocalPackInfo getDefaultPackInfo(String key) {
        // Unlike isDefaultPack, an empty key is not rejected here; it is simply looked up like any
        // other key.
        LocalPackInfo localPackInfo = null;
        if (defaultPackInfoMap != null) {
            localPackInfo = defaultPackInfoMap.get(key);
        }
        if (localPackInfo == null) {
            if (defaultPackManagerList != null && defaultPackManagerList.size() > 0) {
                for (IDefaultPackManager defaultPackManager : defaultPackManagerList) {
                    // The first non-null result from another manager, in registration order, is
                    // returned.
                    localPackInfo = defaultPackManager.getDefaultPackInfo(key);
                    if (localPackInfo != null) {
                        break;
                    }
                }
            }
        }
        return localPackInfo;
    }
}
