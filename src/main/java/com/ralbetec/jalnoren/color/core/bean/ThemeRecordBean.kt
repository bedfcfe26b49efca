/*
 * Holds one theme's preview records and answers questions about that list: lookup or removal by
 * drawId, newest-first order, the latest update and the least-progressed unfinished record. Every
 * member reads or changes the same mutable list.
 */
package com.ralbetec.jalnoren.color.core.bean

import android.text.TextUtils
import androidx.annotation.Keep
import com.jalnoren.color.utils.log.KidsLogUtil

/**
 * 主题配置
 */
@Keep
data class ThemeRecordBean(
    val themId: String,
    val canvasPreviewList: MutableList<CanvasPreviewRecordBean>,
    val version: String = "0"
) {

    fun findPreviewRecord(drawId: String): CanvasPreviewRecordBean? {
        try {
            return canvasPreviewList.firstOrNull { it.drawId == drawId }
        } catch (e: NullPointerException) {
            KidsLogUtil.logException(e, true)
        }
        return null
    }


    fun deleteRecord(drawId: String) {
        val record = canvasPreviewList.firstOrNull { TextUtils.equals(it.drawId, drawId) }
        canvasPreviewList.remove(record)
    }

    val recordListDesc: MutableList<CanvasPreviewRecordBean> get() {
        try {
            // Sorts the stored list itself, newest lastUpdateTime first, so every later read of
            // canvasPreviewList sees this order.
            canvasPreviewList.sortWith { p1, p2 ->
                p2.lastUpdateTime.compareTo(p1.lastUpdateTime)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return canvasPreviewList
    }

    val lastPreviewRecord: CanvasPreviewRecordBean? get() {
        // Null on an empty list; when times are equal, the first-listed record wins.
        return canvasPreviewList.maxByOrNull { it.lastUpdateTime }
    }

    val unCompleteRecord: CanvasPreviewRecordBean? get() {
        var unCompletedRecord: CanvasPreviewRecordBean? = null
        val completedThreshold: Float = 0.7f
        // Starts at 0.7, so only records below it qualify; progresses 0.9, 0.5, 0.3 yield the 0.3
        // record, while 0.8 alone yields null.
        var closestProgress: Float = completedThreshold

        for (record in canvasPreviewList) {
            if (record.progress < closestProgress) {
                closestProgress = record.progress
                unCompletedRecord = record
            }
        }
        return unCompletedRecord
    }
}
