package com.ralbetec.jalnoren.recommend.overseas.base.video.download

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import kotlinx.coroutines.CoroutineScope

//存储空间不足，无法恢复下载时的提示
internal val showDownloadMemoryEmptyTip: suspend CoroutineScope.() -> Unit = {
    ToastTips.showToast(R.string.service_offline_download_memory_empty)
}
