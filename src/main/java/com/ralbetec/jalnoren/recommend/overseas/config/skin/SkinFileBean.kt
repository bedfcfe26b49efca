/*
 * Gson-mapped skin file entry: download URL and MD5 from the "fileUrl" and "fileMD5" keys, both
 * nullable.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.skin

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SkinFileBean(
    //皮肤文件下载地址
    @SerializedName("fileUrl")
    val fileUrl:String?,
    //皮肤文件md5
    @SerializedName("fileMD5")
    val fileMD5: String?
)
