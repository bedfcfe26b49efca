/*
 * Stores forbidden-game records keyed by gameId through DatabaseManager. Every method switches to
 * Dispatchers.IO, so callers can await them from any coroutine. Adding saves a new bean, and
 * reading by id takes the query's findLast result. Updating first checks that a row exists and
 * then rewrites the five text columns. Deleting removes the given beans one at a time.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.model

import android.content.ContentValues
import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageForbiddenBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PackageGameForbiddenModel {

    /**
     * 增加 packageGame 信息表
     */
    suspend fun addForbiddenGame(gameId: String,
                                 packageDesc: String,
                                 packageTitle: String,
                                 picUrl: String,
                                 loadingBgUrl: String,
                                 loadingSlogan: String): PackageForbiddenBean {
        return withContext(Dispatchers.IO) {
            // No existing row is looked up first, so repeated calls with the same gameId can leave
            // several rows for that id.
            val mGameInfo = PackageForbiddenBean(gameId, packageDesc, packageTitle, picUrl, loadingBgUrl, loadingSlogan)
            mGameInfo.save()
            mGameInfo
        }
    }

    /**
     * 删除包内游戏 信息
     */
    suspend fun deleteForbiddenList(mGameInfoList: List<PackageForbiddenBean>) {
        withContext(Dispatchers.IO) {
            // Each bean is deleted on its own, and an empty list does nothing.
            for (bean in mGameInfoList) {
                bean.delete()
            }
        }
    }

    /**
     * 获取 指定的游戏信息
     */
    suspend fun getForbiddenGame(gameId: String): PackageForbiddenBean? {
        return withContext(Dispatchers.IO) {
            DatabaseManager.where("gameId = ?", gameId)
                .findLast(PackageForbiddenBean::class.java)
        }
    }

    /**
     * 获取包内所有游戏
     */
    suspend fun getAllForbiddenGames(): List<PackageForbiddenBean> {
        return withContext(Dispatchers.IO) {
            DatabaseManager.getInstance()
                .findAll(PackageForbiddenBean::class.java)
        }
    }

    /**
     * 更新 packageGame 信息（本地不存在时不处理）
     */

    suspend fun updatePackageGame(gameId: String,
                                               packageDesc: String,
                                               packageTitle: String,
                                               picUrl: String,
                                               loadingBgUrl: String,
                                               loadingSlogan: String) {
        withContext(Dispatchers.IO) {
            // Returns early when nothing is stored for gameId, so an update never creates a row;
            // this nested lookup runs in the IO context that is already active.
            val mGameInfo = getForbiddenGame(gameId) ?: return@withContext
            val values = ContentValues()
            values.put("packageDesc", packageDesc)
            values.put("packageTitle", packageTitle)
            values.put("picUrl", picUrl)
            values.put("loadingBgUrl", loadingBgUrl)
            values.put("loadingSlogan", loadingSlogan)
            // The where clause matches every row with this gameId, not only the one fetched above,
            // so duplicate rows get the same new values.
            DatabaseManager.getInstance()
                .getIDatabaseForClass(PackageForbiddenBean::class.java)
                .updateAll(PackageForbiddenBean::class.java, values, "gameId = ?", gameId)
        }
    }
}
