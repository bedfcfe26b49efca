/*
 * Non-null language file description, converted from the nullable response model LangFileInfoRes,
 * with defaults filled in for each missing field.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.entity

import androidx.annotation.Keep

/**
 * 文件信息
 */
@Keep
data class LangFileInfo(
        val fileMD5: String,//": "", //String类型）
        val fileSize: Int,//": 0,//（类型：int）
        val fileUrlData: List<FileUrlData>,//": []//文件链接对象数组（类型），
        val lang: String,//": ""//String类型）
        val langFileID: Int//": 0//（类型：int）
) {

    /**
     * 数据与response数据进行转化！
     */
    companion object {
        /**
         * Returns null only when the input itself is null.
         */
        fun fromResponse(langFileInfoRes: LangFileInfoRes?): LangFileInfo? {
            // Missing fields take empty defaults: "" for strings, 0 for numbers and an empty list
            // for links, for example a null fileUrlData gives emptyList().
            if (langFileInfoRes != null) {
                return LangFileInfo(
                        langFileInfoRes.fileMD5 ?: "",
                        langFileInfoRes.fileSize ?: 0,
                        langFileInfoRes.fileUrlData?.map {
                            // Each link entry is converted by FileUrlData.fromResponse, so a null
                            // fileUrl inside it also becomes "".
                            FileUrlData.fromResponse(it)
                        } ?: emptyList(),
                        langFileInfoRes.lang ?: "",
                        langFileInfoRes.langFileID ?: 0
                )
            }
            return null
        }

    }
}
