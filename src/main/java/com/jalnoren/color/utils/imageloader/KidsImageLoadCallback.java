/*
 * Load callback where only success must be implemented; failure defaults to doing nothing.
 */
package com.jalnoren.color.utils.imageloader;

/**
 * 回调事件
 */
public interface KidsImageLoadCallback {

    void onLoadSuccess(KidsImageLoadResult result);

    /**
     * 加载失败，默认不处理
     */
    default void onLoadFailed(KidsImageLoadException e) {

    }

}
