package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.bean

import androidx.annotation.Keep
import com.ralbetec.android.db.crud.DBSupport

/**
 * 轻应用播放记录
 */
@Keep
data class MiniProgramRecordBean(
    val appId: String,
    val playTime: Long,
    val time: Long,
) : DBSupport()
