/*
 * Suspends the calling coroutine for 2000 ms without blocking its thread, then shows the short
 * download-start toast.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.download

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import kotlinx.coroutines.delay

/**
 * desc: 下载开始提示
 */

internal suspend fun directDownloadStartToast() {
    delay(2000)
    ToastTips.showShortRes(R.string.service_offline_download_start)
}
