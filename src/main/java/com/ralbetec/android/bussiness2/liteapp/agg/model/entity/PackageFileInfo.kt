/*
 * Non-null form of a package file record, built from the nullable response type through fromRes.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.entity

import androidx.annotation.Keep

@Keep
data class PackageFileInfo(
    /**
     * 比例
     */
    val dimensionID: Int,
    /**
     * 绑定的文件id
     */
    val fileID: Int,
    /**
     * md5值
     */
    val fileMD5: String,
    /**
     * 文件大小
     */
    val fileSize: Int,
    /**
     * 链接和路由
     */
    val fileUrlData: List<FileUrlData>,
    /**
     * 文件关联的包类型
     */
    val packageType: Int,
    /**
     * 文件版本id
     */
    val verID: Int
) {

    companion object {

        /**
         * Returns null only when the input is null. A missing MD5 becomes an empty string, and
         * missing URL data becomes an empty list. Each present entry goes through
         * FileUrlData.fromResponse, so callers never null-check these two fields.
         */
        fun fromRes(packageFileInfo: PackageFileInfoRes?): PackageFileInfo? {
            return packageFileInfo?.let {
                PackageFileInfo(
                    dimensionID = it.dimensionID,
                    fileID = it.fileID,
                    fileMD5 = it.fileMD5 ?: "",
                    fileSize = it.fileSize,
                    fileUrlData = it.fileUrlData?.map { urlData ->
                        FileUrlData.fromResponse(urlData)
                    } ?: listOf(),
                    packageType = it.packageType,
                    verID = it.verID,
                )
            }
        }

    }
}
