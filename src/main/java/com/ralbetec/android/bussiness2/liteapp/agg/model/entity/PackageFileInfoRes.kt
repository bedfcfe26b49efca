/*
 * Response-side package file record. Unlike PackageFileInfo, its MD5 and URL list may be null, and
 * PackageFileInfo.fromRes replaces those nulls with empty values.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.entity

import androidx.annotation.Keep

@Keep
data class PackageFileInfoRes(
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
    val fileMD5: String?,
    /**
     * 文件大小
     */
    val fileSize: Int,
    /**
     * 链接和路由
     */
    val fileUrlData: MutableList<FileUrlDataRes>?,
    /**
     * 文件关联的包类型
     */
    val packageType: Int,
    /**
     * 文件版本id
     */
    val verID: Int
)
