/*
 * Records, per video, how a download URL was chosen as a DBSupport row. Each row keeps the URL
 * entry's retry flag, language, level and address, together with the app, default and initial play
 * languages and a retry count.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.bean

import com.ralbetec.android.db.crud.DBSupport
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDownloadUrlBean

data class VideoDownloadPolicyBean(
    val videoId: Int, val canRetry: Int, val retryCount: Int,
    val appLanguage: String, val lang: String, val level: Int, val downloadUrl: String,
    val defaultLang: String, val initPlayLang: String
) : DBSupport() {
    companion object {
        /**
         * Takes canRetry, lang, level and playUrl from the URL bean, storing playUrl as
         * downloadUrl. The caller supplies the retry count and all three language settings.
         */
        fun fromDownloadUrl(
            retryCount: Int,
            videoId: Int,
            appLanguage: String,
            defaultLang: String,
            initPlayLang: String,
            downloadUrlBean: VideoDownloadUrlBean
        ) = VideoDownloadPolicyBean(
            videoId, downloadUrlBean.canRetry, retryCount,
            appLanguage, downloadUrlBean.lang, downloadUrlBean.level, downloadUrlBean.playUrl,
            defaultLang, initPlayLang
        )
    }
}
