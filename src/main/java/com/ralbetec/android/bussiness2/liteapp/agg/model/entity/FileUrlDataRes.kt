/*
 * Raw response form of a file link, in which fileUrl may be null.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.entity

import androidx.annotation.Keep

@Keep
data class FileUrlDataRes(
        val cloudID: Int,
        val fileUrl: String?//": "" String类型）
) {

}
