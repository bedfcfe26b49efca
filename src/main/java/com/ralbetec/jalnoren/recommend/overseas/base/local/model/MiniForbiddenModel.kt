/*
 * Reads and writes MiniProgramForbiddenBean rows on the IO dispatcher; get and getAll only match
 * rows whose language equals the current BaseApp.language, so rows saved under another language
 * stay hidden.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.model

import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.MiniProgramForbiddenBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 与小程序禁止相关的数据库校操作
 */
class MiniForbiddenModel {

    suspend fun add(gameId: String, gameName: String, logoUrl: String) =
        withContext(Dispatchers.IO) {
            // Returns the saved bean, since apply yields its receiver.
            MiniProgramForbiddenBean(gameId, gameName, logoUrl).apply { save() }
        }

    suspend fun deleteList(forbiddenList: List<MiniProgramForbiddenBean>) =
        withContext(Dispatchers.IO) {
            // Deletes one row per item; an empty list does nothing.
            forbiddenList.forEach { it.delete() }
        }

    suspend fun get(gameId: String) = withContext(Dispatchers.IO) {
        // When several rows share gameId and language, findLast returns only the final one.
        DatabaseManager.where(
            "gameId = ? " +
                    " and language = ?",
            gameId,
            BaseApp.language
        ).findLast(MiniProgramForbiddenBean::class.java)
    }


    suspend fun getAll() = withContext(Dispatchers.IO) {
        DatabaseManager.where("language = ?", BaseApp.language).find(MiniProgramForbiddenBean::class.java)
    }
}
