/*
 * Persisted record of a forbidden mini program, stored through DBSupport and tagged with the app
 * language when created.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.bean

import com.ralbetec.android.db.crud.DBSupport
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp

/**
 * 小程序的禁止信息
 */
data class MiniProgramForbiddenBean(
    val gameId: String,
    val gameName: String,
    var logoUrl: String,
    val watchTimestamp: Long,
    val language: String
) : DBSupport() {

    /**
     * Fills watchTimestamp with the current time and language with BaseApp.language.
     */
    constructor(gameId: String, gameName: String, logoUrl: String) : this(
        gameId,
        gameName,
        logoUrl,
        System.currentTimeMillis(),
        BaseApp.language
    )

}
