/*
 * Holds a language file's MD5, size, download URL entries, language code and id.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.entity

import androidx.annotation.Keep

@Keep
data class LangFileInfoRes(
    val fileMD5: String?,
    val fileSize: Int,
    val fileUrlData: MutableList<FileUrlDataRes>?,
    val lang: String?,
    val langFileID: Int
)
