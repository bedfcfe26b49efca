/*
 * Describes one stored play record with an app id, a play duration and a timestamp, saved and
 * deleted through DBSupport.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.bean

import androidx.annotation.Keep
import com.ralbetec.android.db.crud.DBSupport

@Keep
data class PackageRecordBean(
    val appId: String,
    val playTime: Long,
    val time: Long //时间戳
): DBSupport()
