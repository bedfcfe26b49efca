/*
 * Reads and deletes lite-app history records, wrapping every outcome in Result so exceptions
 * become failures instead of propagating. queryAll runs on the IO dispatcher, keeps records for
 * the current language that have an app name, orders them newest first and turns each into a
 * HistoryMiniProgramBean with a 1-based position and price info from the local game list. delete
 * removes records one by one by programId. The class holds no state.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import android.text.TextUtils
import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryMiniProgramBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 历史小程序数据仓库
 */
class HistoryMiniProgramRepo {

    suspend fun queryAll(config: AreaConfig? = null): Result<List<HistoryMiniProgramBean>> {
        return try {
            withContext(Dispatchers.IO) {
                val mHistoryList = BbLiteApp.getInstance().queryHistoryList(1)
                // Null and empty history both give a successful empty list, not a failure.
                if (mHistoryList.isNullOrEmpty()) {
                    return@withContext Result.success(listOf())
                }
                val nowLanguage = BaseApp.language
                val appInfoList = BbLiteApp.Assists.getOwnLiteApp()?.getLocalGameList()
                return@withContext Result.success(
                    mHistoryList.asSequence()
                        //过滤当前语言的历史游戏
                        .filter { nowLanguage == it.language && !TextUtils.isEmpty(it.appName) }
                        .sortedByDescending { it.updateTime }
                        .mapIndexed { index, history ->
                            val now = appInfoList?.find { wrapper ->
                                wrapper.gameBean.appKey == history.appKey
                            }
                            // no price info when the game is not installed locally
                            val historyAppPriceStatus = now?.let {
                                // A locally found game gets paid flag 1 when paid and 0
                                // otherwise.
                                PriceInfoBean.fromPaidFlag(if (it.gameBean.isPaid) 1 else 0)
                            }
                            // index is counted after filtering and sorting, so records updated at
                            // 30, 10 and 20 get positions 1, 3 and 2.
                            HistoryMiniProgramBean.fromHistory(history, historyAppPriceStatus, index + 1, config)
                        }.toList()
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }

    }

    suspend fun delete(historyList: List<HistoryMiniProgramBean>): Result<Boolean> {
        return try {
            withContext(Dispatchers.IO) {
                historyList.forEach {
                    // If a lookup or delete throws, records deleted before it stay deleted and the
                    // whole call returns a failure.
                    val history = BbLiteApp.getInstance().queryHistory(it.programId)
                    BbLiteApp.getInstance().deleteHistory(history)
                }
            }
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
