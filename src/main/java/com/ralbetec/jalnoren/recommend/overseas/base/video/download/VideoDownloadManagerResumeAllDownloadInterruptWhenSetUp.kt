package com.ralbetec.jalnoren.recommend.overseas.base.video.download

import kotlinx.coroutines.CoroutineScope

//初始化完成后恢复所有被中断的下载
internal val resumeAllDownloadInterruptBlock: suspend CoroutineScope.() -> Unit = {
    VideoDownloadManager.resumeAllDownloadInterrupt()
}
