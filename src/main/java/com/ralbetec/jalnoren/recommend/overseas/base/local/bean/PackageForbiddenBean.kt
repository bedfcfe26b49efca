/*
 * Holds a stored display record for a game: text and image fields plus a creation time and a
 * language, persisted through DBSupport. Equality and hashing cover all eight fields,
 * watchTimestamp included. So two records built a millisecond apart through the secondary
 * constructor for the same game compare unequal.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.bean

import com.ralbetec.android.db.crud.DBSupport
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp

/**
 * The secondary constructor fills watchTimestamp with the current time and language with
 * BaseApp.language.
 */
data class PackageForbiddenBean(
    val gameId: String,
    val packageDesc: String,
    val packageTitle: String,
    val picUrl: String,
    val loadingBgUrl: String,

    val loadingSlogan:String,

    val watchTimestamp: Long,
    val language: String
) : DBSupport() {

    // 扩展构造函数
    constructor(
        gameId: String,
        packageDesc: String,
        packageTitle: String,
        picUrl: String,
        loadingBgUrl: String,
        loadingSlogan: String
    ) :
            this(
                gameId,
                packageDesc,
                packageTitle,
                picUrl,
                loadingBgUrl,
                loadingSlogan,
                System.currentTimeMillis(),
                BaseApp.language
            )

    /**
     * Every field, watchTimestamp and language included, must match, and the is-check turns null
     * or another type into false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PackageForbiddenBean) return false

        if (gameId != other.gameId) return false
        if (packageDesc != other.packageDesc) return false
        if (packageTitle != other.packageTitle) return false
        if (picUrl != other.picUrl) return false
        if (loadingBgUrl != other.loadingBgUrl) return false
        if (loadingSlogan != other.loadingSlogan) return false
        if (watchTimestamp != other.watchTimestamp) return false
        if (language != other.language) return false

        return true
    }

    /**
     * Folds the same eight fields in the order equals checks them, multiplying by 31 at each step,
     * so equal records hash alike. With field hashes h0 to h7 the result is h0·31^7 + h1·31^6 + …
     * + h7, and Int overflow wraps around.
     */
    override fun hashCode(): Int {
        var result = gameId.hashCode()
        result = 31 * result + packageDesc.hashCode()
        result = 31 * result + packageTitle.hashCode()
        result = 31 * result + picUrl.hashCode()
        result = 31 * result + loadingBgUrl.hashCode()
        result = 31 * result + loadingSlogan.hashCode()
        result = 31 * result + watchTimestamp.hashCode()
        result = 31 * result + language.hashCode()
        return result
    }

    override fun toString(): String {
        return "PackageForbiddenBean(gameId=$gameId, packageDesc=$packageDesc, packageTitle=$packageTitle, picUrl=$picUrl, loadingBgUrl=$loadingBgUrl, loadingSlogan=$loadingSlogan, watchTimestamp=$watchTimestamp, language=$language)"
    }

}
