/*
 * Holds the outcomes of asking whether an offline download may start: allowed, waiting on others,
 * storage problems, missing URL, already newest, already downloading, network or unknown failure.
 */
package com.ralbetec.android.game.offline;

/**
 * 离线下载的常量。
 */
public class OfflineConstant {

    /**
     * 能否开始离线下载（GameOfflineManager.checkDownloadAccess 的结果，OfflineModeHelper 转为提示语）。
     */
    public enum OfflineDownAccess {
        IS_AVAILABLE,
        NEED_WAIT_OTHER_ONE,
        NEED_WAIT_OTHER_TWO,
        UN_AVAILABLE_MEMORY,
        ERROR_NONE_URL,
        CURRENT_NEWEST,
        DOWNLOADING,
        ERROR_UNKNOWN,
        ERROR_MEMORY_ACCESS,
        ERROR_NET_UNAVAILABLE
    }
}
