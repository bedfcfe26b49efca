/*
 * Shows a short toast with the memory-empty download string, the same text as the continue
 * variants.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.download

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips

/**
 * desc: 内存不足
 */

internal suspend fun directDownloadMemoryEmptyToast() {
    ToastTips.showShortRes(R.string.service_offline_download_memory_empty)
}
