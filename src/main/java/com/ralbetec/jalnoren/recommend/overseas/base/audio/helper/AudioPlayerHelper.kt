/*
 * Builds router navigations to the album detail and audio play pages, each carrying a Bundle with
 * IDs and a "from" source key. It also tracks whether the current launch came from the audio
 * notification. handleNotifyIntent stores the "from-notify" extra in the shared companion field
 * fromNotify, and startAudioPlayPageByNotify later reads and clears it. So handleNotifyIntent must
 * run first, and each recorded notify launch opens the play page at most once. Album colors are
 * picked at random from four fixed presets.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.audio.helper

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.utils.VideoUtil
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AudioPlayerHelper {
    companion object {
        /**
         * Shared by every caller. It is written by handleNotifyIntent and consumed and reset by
         * startAudioPlayPageByNotify.
         */
        private var fromNotify = false

        /**
         * The SDK check runs once on first access, and the cached result is reused afterwards.
         */
        private val api28OrNewer by lazy {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P // API 28
        }

        fun isApi28OrNewer(): Boolean = api28OrNewer

        /**
         * Returns true only when the activity is not the task root and the intent carries the
         * notify flag. fromNotify is overwritten on every call, and it becomes false when the
         * extra is absent.
         */
        fun handleNotifyIntent(isTaskRoot: Boolean, intent: Intent): Boolean {
            fromNotify = intent.getBooleanExtra("from-notify", false)
            return !isTaskRoot && fromNotify
        }

        // 随机返回预设颜色之一
        fun randomAlbumColor(): Int {
            val colors = listOf("#E6674E", "#EB8B3F", "#66B27E", "#13B1E4")
            // A new Random is created per call. The index falls in 0..3, one of the four preset
            // colors.
            return Color.parseColor(colors[Random().nextInt(colors.size)])
        }

        // 打开专辑详情页
        fun openAlbumDetail(audioAlbumId: Int, areaConfig: AreaConfig? = null, pageName: String? = null) {
            val bundle = Bundle().apply {
                putInt("album_id", audioAlbumId)
                // The source key combines the page name with the area's module code and area name;
                // both are null when no areaConfig is given.
                putString("from", VideoUtil.buildPageKey(pageName, areaConfig?.moduleCode, areaConfig?.areaName))
            }
            PageRouter
                .buildPostcard("/audio/albumdetail")
                .with(bundle)
                .navigation()
        }

        fun openAudioPlay(audioAlbumId: Int, audioId: Int, areaConfig: AreaConfig, pageName: String?) {
            val bundle = Bundle().apply {
                putInt("audio_id", audioId)
                putInt("album_id", audioAlbumId)
                // Tags the queue the play page is opened from, here an album detail list.
                putString("from_queque_type", "Oversea/Audio/GetAlbumDetail")
                putString(
                    "from",
                    VideoUtil.buildPageKey(pageName, areaConfig.moduleCode, areaConfig.areaName)
                )
            }
            PageRouter
                .buildPostcard("/audioplay/main")
                .with(bundle)
                .navigation()
        }

        // 打开音频播放页
        private fun openAudioPlayPageWithReport(pageName: String? = null, moduleCode: String? = null) {
            val bundle = Bundle().apply {
                putString("from", VideoUtil.buildPageKey(pageName, moduleCode))
                // No queue source applies when the play page is opened this way.
                putString("from_queque_type", "quque/none")
            }
            PageRouter
                .buildPostcard("/audioplay/main")
                .with(bundle)
                .navigation()
        }

        fun openAudioPlayPage(moduleCode: String?) {
            openAudioPlayPageWithReport(moduleCode = moduleCode)
        }

        fun startAudioPlayPageByNotify(delayMillis: Long = 0) {
            //不是从音频通知启动，直接return
            if (!fromNotify) {
                return
            }
            //重置
            fromNotify = false
            //启动音频播放界面
            BaseApp.appScope.launch(Dispatchers.Main) {
                // With the default of 0 the page opens without waiting; it always opens on the
                // main thread. "AudioNotification" is passed as the module code of the source key.
                delay(delayMillis)
                openAudioPlayPage("AudioNotification")
            }
        }

        fun openAudioPlayPageFromPage(pageName: String?) {
            openAudioPlayPageWithReport(pageName = pageName)
        }
    }
}
