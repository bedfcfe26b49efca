/*
 * Holds pack manager settings: static flags read directly, and a shared instance whose retry,
 * size, timeout and preload values are fixed at construction and exposed only through getters. An
 * optional callback decides whether the pack switch is on.
 */
package com.ralbetec.jalnoren.packmanager;

/**
 * 自定义包管理器配置类
 */
public class CustomConfig {
    public static boolean enabled = true; // 默认开启
    public static boolean forceUpdate;
    /**
     * Off: debug builds log that bundle MD5s go unchecked.
     */
    public static boolean debugCheckMd5;
    private static PackSwitchCallback packSwitchCallback;

    private static CustomConfig INSTANCE = new CustomConfig();

    public static CustomConfig getInstance(){
        return INSTANCE;
    }

    /**
     * These fields have no setters, so they keep their initial values for the life of the shared
     * instance.
     */
    private int retryCount = 3;
    private boolean preloadEnabled = false;
    private int maxSize = 1000000;
    private int timeout = 1000000;
    private boolean autoUpdate;

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isPackSwitchOn() {
        // A missing callback reads as off, and the base isEnabled also returns false. Only a
        // subclass that overrides it can report the switch as on.
        if (packSwitchCallback != null) {
            return packSwitchCallback.isEnabled();
        }
        return false;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public static abstract class PackSwitchCallback {
        public boolean isEnabled() {
            return false;
        }
    }
}
