/*
 * Holds the shared fields of a downloadable DIY resource and derives two values from fileUrl: a
 * download link with the query string removed, and a file identity value. equals and hashCode both
 * cover all six stored fields, so beans with equal values collapse to one entry in sets and maps.
 */
package com.ralbetec.jalnoren.color.data.bean.diy

import android.net.Uri
import androidx.annotation.Keep
import com.jalnoren.color.utils.kt.orDefault

/**
 * Diy数据基类
 */
@Keep
abstract class BaseDiyDataBean {
    var isPay = false
    var isAd = false

    // 数据ID
    var dataId = ""

    // Cover
    var cover = ""
        get() = field
    var fileUrl = ""

    // 标签
    var markTag = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseDiyDataBean) return false

        if (isPay != other.isPay) return false
        if (isAd != other.isAd) return false
        if (dataId != other.dataId) return false
        if (cover != other.cover) return false
        if (fileUrl != other.fileUrl) return false
        if (markTag != other.markTag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isPay.hashCode()
        result = 31 * result + isAd.hashCode()
        result = 31 * result + dataId.hashCode()
        result = 31 * result + cover.hashCode()
        result = 31 * result + fileUrl.hashCode()
        result = 31 * result + markTag.hashCode()
        return result
    }

    /**
     * 下载链接
     */
    fun getDownUrl(): String {
        val downUrl: String
        // 去掉链接中"?"之后的查询参数
        if (fileUrl.contains("?")) {
            // The URL is cut at the first "?", so "a/b.png?x=1" becomes "a/b.png"; a URL without
            // "?" is returned unchanged.
            downUrl = fileUrl.substring(0, fileUrl.indexOf("?"))
        } else {
            downUrl = fileUrl
        }
        return downUrl
    }

    /**
     * 新标记
     */
    val newTag: Boolean
        get() = markTag.contains("新")

    /**
     * 获取文件的md5值
     */
    fun getFileMd5Value(): String {
        // 没有文件链接时使用数据ID
        if (fileUrl.isEmpty()) {
            return dataId
        }
        val uri = Uri.parse(fileUrl)
        // Uses the Md5Value query parameter, with the text after the last "/" as the orDefault
        // fallback. That text keeps any query string, so "a/b.png?x=1" gives "b.png?x=1"; with no
        // "/", lastIndexOf is -1 and the whole URL is used.
        return uri.getQueryParameter("Md5Value").orDefault {
            fileUrl.substring(fileUrl.lastIndexOf("/") + 1)
        }
    }
}
