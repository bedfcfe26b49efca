/*
 * Describes one package record stored through DBSupport: display info, latest version checksums,
 * download state and progress. fromLiteAppBean builds a fresh record from a LiteAppBean, replacing
 * missing text with an empty string and seeding state, progress, version and timestamp with
 * defaults. Identity is narrowed to gameId and packageIdent, so two records for the same game and
 * package compare equal whatever their progress or state.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.bean

import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean
import com.ralbetec.android.db.crud.DBSupport

data class PackageDownloadBean(
    // region =====基础信息=====
    val gameId: String,
    val packageIdent: String,
    var packageDesc: String,
    var packageTitle: String,
    var picUrl: String,
    var loadingBgUrl: String,
    var loadingSlogan:String,
    val language: String,
    val packageScence: String,

    var isVip: Boolean,

    var isFreeLimit: Boolean,

    // endregion

    val clientTag: String,

    // region ======游戏最新版本信息=====
    var subPackageMD5: String,
    var subSoundMD5: String,
    var verId: Int,
    // endregion

    var downloadState: Int, // 下载状态
    var progress: Int,

    val watchTimestamp: Long

) : DBSupport() {

    companion object {

        /**
         * Fallback for each missing LiteAppBean text field and the starting value of both MD5
         * fields.
         */
        const val DEFAULT_EMPTY = ""

        /**
         * gameId is copied with no fallback, and watchTimestamp records when this record was
         * created rather than a value from the source bean.
         */
        fun fromLiteAppBean(liteAppBean: LiteAppBean): PackageDownloadBean {
            return PackageDownloadBean(
                gameId = liteAppBean.originAppId,
                packageIdent = liteAppBean.packageIdent ?: DEFAULT_EMPTY,
                packageDesc = liteAppBean.description ?: DEFAULT_EMPTY,
                packageTitle = liteAppBean.originAppName ?: DEFAULT_EMPTY,
                picUrl = liteAppBean.liteAppIcon ?: DEFAULT_EMPTY,
                loadingBgUrl = liteAppBean.loadingBgUrl ?: DEFAULT_EMPTY,
                loadingSlogan = liteAppBean.loadingSlogan ?: DEFAULT_EMPTY,
                language = liteAppBean.lang ?: DEFAULT_EMPTY,
                packageScence = liteAppBean.packageScene ?: DEFAULT_EMPTY,
                isVip = liteAppBean.isVip,
                isFreeLimit = liteAppBean.isFreeLimit,
                clientTag = liteAppBean.extras ?: DEFAULT_EMPTY,
                watchTimestamp = System.currentTimeMillis(),
                // 默认状态
                downloadState = 1,
                // 默认进度
                progress = 0,

                subPackageMD5 = DEFAULT_EMPTY,
                subSoundMD5 = DEFAULT_EMPTY,

                // 默认版本号
                verId = 100000
            )
        }

    }

    override fun toString(): String {
        return "PackageDownloadBean(gameId=$gameId, packageIdent=$packageIdent, packageDesc=$packageDesc, packageTitle=$packageTitle, picUrl=$picUrl, loadingBgUrl=$loadingBgUrl, loadingSlogan=$loadingSlogan, language=$language, packageScence=$packageScence, isVip=$isVip, isFreeLimit=$isFreeLimit, clientTag=$clientTag, subPackageMD5=$subPackageMD5, subSoundMD5=$subSoundMD5, verId=$verId, downloadState=$downloadState, progress=$progress, watchTimestamp=$watchTimestamp)"
    }

    /**
     * Compares only packageIdent and gameId, and the javaClass check turns a null or different
     * type into false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PackageDownloadBean

        if (packageIdent != other.packageIdent) return false
        if (gameId != other.gameId) return false

        return true
    }

    /**
     * Hashes gameId alone, which agrees with equals because equal records always share gameId;
     * records with the same gameId but a different packageIdent share a hash yet stay unequal.
     */
    override fun hashCode(): Int {
        return gameId.hashCode()
    }


}
