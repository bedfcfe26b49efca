/*
 * Gives network code one entry point for cached responses, plus a signature and an enable flag
 * kept per key in KidsSpUtil preferences. Saving, reading and removing responses logs the key
 * under the Network tag and passes the call on to KidsNetCacheManager. Signatures depend on
 * isCacheEnabled: for a disabled key, getSign returns "" and saveSign stores nothing, so a
 * signature is only saved or read for keys whose flag is true.
 */
package com.jalnoren.color.net.cache;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;

import java.lang.reflect.Type;

/**
 * 网络请求缓存工具类：
 * 包含网络缓存的的保存，获取方法，以及sign的保存方法
 */
public class KidsNetCacheUtil {

    private static KidsNetCacheUtil instance;

    private KidsNetCacheUtil() {

    }

    /**
     * 获取单例对象
     */
    public static KidsNetCacheUtil getInstance() {
        if (instance == null) {
            synchronized (KidsNetCacheUtil.class) {
                if (instance == null) {
                    instance = new KidsNetCacheUtil();
                }
            }
        }
        return instance;
    }

    public void removeCache(String key) {
        KidsLogUtil.log(KidsLogTag.Network, "【删除缓存】key=%s", key);
        KidsNetCacheManager.getInstance().removeData(key);
    }

    /**
     * 获取缓存数据
     *
     * @param key key
     * @return 缓存数据
     */
    public Object getCache(String key, Type type) {
        return KidsNetCacheManager.getInstance().getData(key, type);
    }

    /**
     * 获取保存的签名
     *
     * @return 签名
     */
    public String getSign(String key) {
        // A disabled key yields "" even if a signature is still stored for it.
        if (!isCacheEnabled(key)) {
            return "";
        } else {
            return (String) KidsSpUtil.getOrDefault(SpKey.NetworkCacheSign, key, "", null);
        }
    }

    /**
     * 接口是否启用缓存
     */
    public boolean isCacheEnabled(String key) {
        // Reads the NetworkCacheEnable flag with the key as suffix, so each key has its own flag.
        return (Boolean) KidsSpUtil.getWithSuffix(SpKey.NetworkCacheEnable, key);
    }

    /**
     * 保存缓存数据
     *
     * @param key  key
     * @param json json
     */
    public void saveCache(String key, Object json) {
        KidsLogUtil.log(KidsLogTag.Network, "【保存缓存】key=%s", key);
        KidsNetCacheManager.getInstance().saveData(key, json);
    }

    /**
     * 保存签名
     *
     * @param sign 签名
     */
    public void saveSign(String key, String sign) {
        if (!isCacheEnabled(key)) {
            return;
        }
        KidsLogUtil.log(KidsLogTag.Network, "【保存Sign】key=%s, sign=%s", key, sign);
        // Written with putAsync, so the call returns without waiting for the preference write.
        KidsSpUtil.putAsync(SpKey.NetworkCacheSign, key, sign);
    }
}
