/*
 * Counts how often each table screen, identified by tableId, has been shown. It keeps one
 * TableScreenDataBean row per id, holding the total count, the daily count, the config verId and
 * the last show time. It also keeps the most recently shown id in the default SpUtil store.
 * addTableScreen is the write path: it reads the current row through getTableScreen, then
 * increments both counts, resets them on a newer verId, or inserts a new row. It then stores the
 * id that getLastShownId returns. resetDayShownTimes clears only the daily count and leaves the
 * rest of the row as it is.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.model

import android.content.ContentValues
import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.TableScreenDataBean
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TableScreenModel {

    companion object {}

    /**
     * 记录一次弹出；Config 版本更新后重置记录
     */
    suspend fun addTableScreen(config: TableScreenConfig) {
        withContext(Dispatchers.IO) {
            val tableId = config.tableId
            // A null or empty tableId records nothing and leaves the last shown id unchanged.
            if (tableId.isNullOrEmpty()) {
                return@withContext
            }

            try {
                var tableScreenDataBean = getTableScreen(tableId) //找到本地缓存数据
                if (tableScreenDataBean != null) {
                    //存在，原先的纪录更新
                    val values = ContentValues()
                    // For example, with a stored verId of 2 and showTimes of 5, a config verId of
                    // 3 sets both counts to 1 for this show, while a config verId of 2 makes
                    // showTimes 6.
                    if (config.verId > tableScreenDataBean.verId) {
                        //更新版本后 重置弹窗数
                        values.put("showTimes", 1)
                        values.put("dayShownTimes", 1)
                    } else {
                        values.put("showTimes", tableScreenDataBean.showTimes + 1)
                        values.put("dayShownTimes", tableScreenDataBean.dayShownTimes + 1)
                    }
                    // The date and verId are rewritten on every show, so a lower config verId is
                    // also written back while the counts keep growing.
                    values.put("date", System.currentTimeMillis())
                    values.put("verId", config.verId)
                    DatabaseManager.getInstance()
                        .getIDatabaseForClass(TableScreenDataBean::class.java)
                        .updateAll(
                            TableScreenDataBean::class.java,
                            values,
                            "tableId = ?",
                            tableScreenDataBean.tableId
                        )
                } else {
                    //本地没有该数据 创建一条数据
                    tableScreenDataBean = TableScreenDataBean(
                        tableId,
                        config.verId,
                        1,
                        1,
                        config.tableScreenType,
                        System.currentTimeMillis()
                    )
                    // A new row starts both counts at 1, which counts this show, and stores the
                    // config's screen type.
                    tableScreenDataBean.save()
                }
                // This sits inside the try, so the id is remembered only when the database write
                // did not throw.
                rememberLastShownId(tableId)
            } catch (e: Exception) {
                // Failures are only logged, so callers cannot tell that the show was not recorded.
                L.d("TableScreenModel", "save failed, error message = ${e.message}")
            }
        }
    }

    /**
     * 根据弹窗（活动）的id，获取缓存数据
     */
    suspend fun getTableScreen(tableId: String?): TableScreenDataBean? {
        return withContext(Dispatchers.IO) {
            var data: TableScreenDataBean? = null
            try {
                // A null or empty id returns null without a query, and a query exception is
                // printed and also gives null, so a missing row and a failed read look the same.
                if (tableId != null && tableId.isNotEmpty()) {
                    data = DatabaseManager.where("tableId = ?", tableId)
                        .findLast(TableScreenDataBean::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            data
        }
    }

    /**
     * 获取上一次弹出的活动id
     */
    fun getLastShownId(): String = SpUtil.getDefault().get("last_show_table_screen_id", "")

    /**
     * 重置当天弹出次数
     */
    suspend fun resetDayShownTimes(config: TableScreenConfig) {
        val tableId = config.tableId
        if (tableId.isNullOrEmpty()) {
            return
        }

        // An id with no stored row is skipped, and only dayShownTimes is set to 0, so showTimes,
        // verId and date survive the daily reset.
        try {
            //找到本地缓存数据
            val dataBean = getTableScreen(tableId) ?: return
            //存在，原先的纪录更新
            val values = ContentValues()
            values.put("dayShownTimes", 0)
            DatabaseManager.getInstance()
                .getIDatabaseForClass(TableScreenDataBean::class.java)
                .updateAll(
                    TableScreenDataBean::class.java,
                    values,
                    "tableId = ?",
                    dataBean.tableId
                )
        } catch (e: Exception) {
            L.d("TableScreenModel", "resetDayShownTimes failed, error message = ${e.message}")
        }
    }

    /**
     * 记录上一次弹出的活动id
     */
    private fun rememberLastShownId(id: String) {
        // This uses the same preference key that getLastShownId reads, and each call overwrites
        // the previous id.
        SpUtil.getDefault().putString("last_show_table_screen_id", id)
    }
}
