/*
 * Maps a network-state code to a download action: 0 stops all video downloads, 1 continues them,
 * and 2 stops or continues them depending on a setting and a flag. Any other code does nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.download

import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.android.download.DownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting

/**
 * desc: 监听网络切换
 */

// netWorkState: 0 无网, 1 WIFI, 2 流量
internal suspend fun netWorkStateChangeCallback(netWorkState: Int) {
    when (netWorkState) {
        0 -> {
            L.infoFormat("VideoDownloadManager", "切换到无网")
            DownloadManager.stopAllVideoInterrupt2()
        }
        1 -> {
            L.infoFormat("VideoDownloadManager", "切换到WIFI")
            VideoDownloadManager.continueDownload()
        }
        2 -> {
            L.infoFormat("VideoDownloadManager", "切换到流量")
            // Downloads stop only when the data-traffic setting is off and the mobile flag is
            // true. For example, with the setting off and the flag false, downloads continue.
            if (!Setting.isVideoUseDataTrafficToDownload() && VideoDownloadManager.isMobileDownloadAllowed()) {
                DownloadManager.stopAllVideoInterrupt2()
            } else {
                VideoDownloadManager.continueDownload()
            }
        }
    }
}
