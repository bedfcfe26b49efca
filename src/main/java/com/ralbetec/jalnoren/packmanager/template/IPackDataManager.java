/*
 * Base for managers that keep a list of package names for one data type and persist it as JSON in
 * NetCacheManager. loadCachedPacks must run before addPack or the remove methods, because it is
 * the only place in this class that creates cachedPacks. Adding a new name or removing an existing
 * one saves the list through ThreadManager and then calls notifyDataChanged. Subclasses supply
 * validation, lookup, the data type used in the cache key, and the notification itself.
 */
package com.ralbetec.jalnoren.packmanager.template;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.base.manager.NetCacheManager;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.packmanager.data.PackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理器，主要有缓存的包名集合，缓存数据从本地取
 */
public abstract class IPackDataManager<T> {
    //缓存的本地包名列表
    List cachedPacks;

    public abstract boolean isValidPack(String packName);

    public abstract PackInfo getPackInfo(String packName);

    //获取自己的数据类型
    public abstract int getDataType();

    DataUpdateListener listener;

    //获取缓存key前缀
    private String getCacheKeyPrefix() {
        // The data type keeps each subclass's list apart; for example, type 2 stores under
        // PackDataManager_2_Local.
        return "PackDataManager_" + getDataType();
    }

    //缓存key
    private String getLocalCacheKey() {
        return getCacheKeyPrefix() + "_Local";
    }

    //初始化数据
    public abstract void initData();

    //通知数据更新
    public abstract void notifyDataChanged();

    //数据变化
    public void onDataChanged(String key, String newValue) {
    }

    //设置数据变化监听
    public void setDataUpdateListener(DataUpdateListener listener) {
        this.listener = listener;
    }

    //添加包到缓存
    public void addPack(String pack) {
        // Invalid names are dropped silently. A duplicate is not stored or saved again, but
        // notifyDataChanged still fires.
        if (!isValidPack(pack)) {
            return;
        }
        if (!cachedPacks.contains(pack)) {
            cachedPacks.add(pack);
            saveCachedPacks();
        }
        notifyDataChanged();
    }

    //移除单个包
    public boolean removePack(String packIdent) {
        // Any exception, including a null list before loadCachedPacks has run, is logged and
        // reported as false.
        try {
            List listCopy = cachedPacks;
            if (listCopy.remove(packIdent)) {
                saveCachedPacks();
                notifyDataChanged();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //移除一批包
    public boolean removePacks(List packIdentList) {
        if (packIdentList == null || packIdentList.size() == 0) {
            return false;
        }
        boolean result = false;
        try {
            List listCopy = cachedPacks;
            // Elements are cast to String. If an exception is thrown mid-loop, it is caught after
            // the earlier removals have already taken effect in memory, and then nothing is saved
            // or notified.
            for (String packIdent : (List<String>) packIdentList) {
                if (listCopy.remove(packIdent)) {
                    result = true;
                }
            }
            // Saves and notifies once for the whole batch, and only if at least one name was
            // present.
            if (result) {
                saveCachedPacks();
                notifyDataChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    //保存当前缓存包名列表
    private void saveCachedPacks() {
        // The JSON write runs inside a Runnable passed to ThreadManager.run. Any failure there is
        // swallowed, so the caller never learns that the save failed.
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                try {
                    List listCopy = cachedPacks;
                    NetCacheManager.getInstance().putCache(getLocalCacheKey(), "", JsonUtil.toJson(listCopy));
                } catch (Exception ignored) {
                }
            }
        });
    }

    //加载缓存中的包
    public void loadCachedPacks() {
        try {
            String json = NetCacheManager.getInstance().getCache(getLocalCacheKey(), "", "");
            // An empty or missing cache entry keeps whatever list is already held; a parse failure
            // is logged and treated the same way.
            if (!TextUtils.isEmpty(json)) {
                cachedPacks = (List) JsonUtil.fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Guarantees a non-null list afterwards, including when the stored JSON decodes to null.
        if (cachedPacks == null) {
            cachedPacks = new ArrayList<>();
        }
    }

    /**
     * 数据变化监听
     */
    public interface DataUpdateListener {
    }
}
