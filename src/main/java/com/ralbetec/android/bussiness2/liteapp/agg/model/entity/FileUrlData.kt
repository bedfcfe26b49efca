/*
 * Non-null form of a file link, built from the nullable response model FileUrlDataRes.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.entity

import androidx.annotation.Keep

/**
 * 文件链接
 */
@Keep
data class FileUrlData(
        val cloudID: Int,
        val fileUrl: String//": "" String类型）
) {

    companion object {
        /**
         * A missing fileUrl becomes an empty string, and cloudID is copied unchanged.
         */
        fun fromResponse(fileUrlDataRes: FileUrlDataRes): FileUrlData {
            return FileUrlData(
                    fileUrlDataRes.cloudID,
                    fileUrlDataRes.fileUrl ?: ""
            )
        }

    }
}
