/*
 * Reads, deletes and refreshes the lite-app history rows of package games for the page engine.
 * queryAll turns stored rows into page beans for the current language, newest first; delete
 * removes the rows behind given beans; update writes fresh server values into one row. All work
 * runs on the IO dispatcher. queryAll and delete wrap exceptions in a failed Result, while update
 * lets them propagate to the caller.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import android.text.TextUtils
import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppHistory
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 历史包游戏数据仓库
 */
class HistoryPackageGameRepo {

    /**
     * config is handed to every bean unchanged and may be null.
     */
    suspend fun queryAll(config: AreaConfig? = null): Result<List<HistoryPackageGameBean>> {
        return try {
            withContext(Dispatchers.IO) {
                // filterIsInstance drops entries that are not LiteAppHistory, nulls included.
                val historyList = BbLiteApp.getInstance().getHistoriesByType(TYPE_PACKAGE_GAME)
                    ?.filterIsInstance<LiteAppHistory>()
                // No stored history is a success with an empty list, not a failure.
                if (historyList.isNullOrEmpty()) {
                    return@withContext Result.success(listOf())
                }
                val nowLanguage = BaseApp.language
                Result.success(
                    historyList.asSequence()
                        // 过滤当前语言的历史游戏
                        .filter { nowLanguage == it.lang && !TextUtils.isEmpty(it.originAppName) }
                        .sortedByDescending { it.updateDate }
                        .mapIndexed { index, history ->
                            // The row keeps the limited-free and VIP flags last written by update.
                            val priceInfo = PriceInfoBean.fromFlags(history.isFreeLimit, history.isVip)
                            // Positions count from 1 after filtering and sorting, so the newest
                            // kept row is position 1 even when older or other-language rows were
                            // dropped before it.
                            HistoryPackageGameBean.createFromHistory(history, priceInfo, index + 1, config)
                        }.toList()
                )
            }
        } catch (e: Exception) {
            // Any exception from the history store or from building the beans becomes a failed
            // Result instead of reaching the caller.
            Result.failure(e)
        }
    }

    /**
     * Each bean's id looks up the current row; beans whose row is already gone are skipped.
     */
    suspend fun delete(historyList: List<HistoryPackageGameBean>): Result<Boolean> {
        return try {
            withContext(Dispatchers.IO) {
                historyList.forEach {
                    BbLiteApp.getInstance().getHistory(it.id)?.let { history ->
                        LiteAppHistory.DB.deleteHistory(history)
                    }
                }
            }
            // Reported once the loop finishes, whatever number of rows were actually found and
            // deleted.
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Writes the server's current name, pictures and price flags into the stored row of the game;
     * a game with no row is left alone.
     */
    suspend fun update(
        gameId: String,
        packageTitle: String,
        picUrl: String,
        loadingBgUrl: String,
        loadingSlogan: String,
        isFreeLimit: Boolean,
        isVip: Boolean
    ) {
        withContext(Dispatchers.IO) {
            val history = BbLiteApp.getInstance().getHistory(gameId) ?: return@withContext
            history.originAppName = packageTitle
            history.liteAppIcon = picUrl
            history.loadingBgUrl = loadingBgUrl
            history.loadingSlogan = loadingSlogan
            history.isFreeLimit = isFreeLimit
            history.isVip = isVip
            // The six fields set above are saved together in this one write.
            LiteAppHistory.DB.update(history)
        }
    }

    companion object {
        /** LiteAppBean type of package games. */
        private const val TYPE_PACKAGE_GAME = 3
    }
}
