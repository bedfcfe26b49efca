/*
 * Static entry points for setting up persistence. Each call forwards to PersistHelper, except
 * registerPersistModule, which registers the PersistModuleForPlatform singleton with
 * BBModuleManager under the same name that module reports from getModuleName.
 */
package com.ralbetec.jalnoren.persist.core;

import com.ralbetec.android.base.BBModuleManager;

/**
 * sp get set 代理
 */
public class PersistConfig {

    /**
     * 设置平台APP的数据库文件名前缀标识
     *
     * @param platformString 标识字符串
     */
    public static void setPersistTag(String platformString) {
        PersistHelper.setPlatformTag(platformString);
    }

    /**
     * 设置数据文件存放根目录
     *
     * @param rootPath 自定义的存放rootPath
     */
    public static void setRootPath(String rootPath) {
        // Only PersistHelper's root path changes here; PersistModuleForPlatform keeps its own
        // separate mRootPath.
        PersistHelper.setRootPath(rootPath);
    }

    /**
     * 注册本通用模块
     */
    public static void registerPersistModule() {
        try {
            // A registration failure is logged and not rethrown, so setup continues without the
            // module.
            BBModuleManager.register("persist_avatars", PersistModuleForPlatform.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化SP store对象
     */
    public static void initPersistManager() {
        PersistHelper.initPersistManager();
    }

    /**
     * 添加允许存放到平台的私有key列表
     *
     * @param key 私有key
     */
    public static void addPersistKey(String key) {
        // File names added here make PersistModuleForPlatform.obtainPersist pass a null root path
        // for them.
        PersistHelper.addPersistKey(key);
    }
}
