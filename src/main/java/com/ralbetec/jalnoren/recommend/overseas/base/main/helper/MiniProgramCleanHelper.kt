/*
 * Clears all game downloads and the game file directories in two steps. requestClean persists a
 * flag; clean checks that flag and, when it is set, does the work on an IO coroutine after a
 * 2-second delay, then clears the flag.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.helper

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.SDCardUtils
import com.ralbetec.jalnoren.android.download.DownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @desc：清理下载任务及遗留的游戏包文件
 */
class MiniProgramCleanHelper {
    companion object {
        fun clean() {
            if (!SpUtil.getDefault().getBoolean("key_miniprogram_clean", false)) return
            BaseApp.appScope.launch(Dispatchers.IO) {
                delay(2000)
                runCatching {
                    DownloadManager.removeAllGameDownload2()

                    // Directory deletion is skipped when SDCardUtils reports no SD card, yet the
                    // flag is still cleared below.
                    if (SDCardUtils.isSDCardEnable()) {
                        val dataDir = BBModuleManager.getContext().getExternalFilesDir("game")
                        val dataOffLineDir = BBModuleManager.getContext().getExternalFilesDir("gameoffline")
                        FileUtils.delete(dataDir)
                        FileUtils.delete(dataOffLineDir)
                    }

                    // Reached only if nothing above threw; on failure, runCatching swallows the
                    // error and the flag stays set, so the next clean() call retries.
                    SpUtil.getDefault().putBoolean("key_miniprogram_clean", false)
                }
            }
        }

        fun requestClean() {
            SpUtil.getDefault().putBoolean("key_miniprogram_clean", true)
        }
    }
}
