/*
 * Records wall-clock timestamps of ad show and close events in the "babybusadsdk" preferences.
 * Each key is built from an event prefix, a placement id and an optional ad unit id. Every save
 * writes the current time, and every read returns 0 when the context is null, the placement id is
 * null or empty, or nothing is stored. The reward-video close time is the latest close across a
 * fixed list of placement ids.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit

import android.content.Context
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil

/**
 * 广告的时间记录
 */
object AdOperatingProcessTimeRecordManager {

    /**
     * Key prefixes; for example, createKey(SHOW_KEY, "23", "u1") yields "AdShow_23_u1".
     */
    private const val SHOW_KEY: String = "AdShow"
    private const val CLOSE_KEY: String = "AdClose"

    /**
     * 激励视频的广告位ID
     */
    private val REWARD_VIDEO_PLACEMENT_IDS: List<String> = listOf("23", "35", "33")

    private fun getTime(context: Context?, key: String): Long {
        // An empty key comes from createKey when the placement id is missing, so nothing is read.
        if (context == null || key.isEmpty()) {
            return 0L
        }

        var value: Long = SPUtil.getLong(context, "babybusadsdk", key, 0L)
        LogUtil.i({ "getTime: " + key + " _ " + value })
        return value
    }

    private fun saveTime(context: Context?, key: String) {
        if (context == null || key.isEmpty()) {
            return
        }

        // Milliseconds since epoch, so later comparisons shift if the device clock is changed.
        val now = System.currentTimeMillis()
        LogUtil.i({ "saveTime: " + key + " _ " + now })
        SPUtil.putLong(context, "babybusadsdk", key, now)
    }

    private fun createKey(processName: String, placementId: String?, adUnitId: String?): String {
        // An empty string tells saveTime and getTime to skip storage entirely.
        if (placementId == null || placementId.isEmpty()) {
            return ""
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            // With no ad unit, the key matches the placement-level key, so
            // saveAdUnitIdShowTime(ctx, p, null) overwrites savePlacementShowTime's value.
            return processName + "_" + placementId
        }
        return processName + "_" + placementId + "_" + adUnitId
    }

    /**
     * 存储 广告位关闭的时间
     */
    fun savePlacementCloseTime(context: Context?, placementId: String?) {
        saveTime(context, createKey(CLOSE_KEY, placementId, null))
    }

    /**
     * 存储 广告单元id 显示的时间
     */
    fun saveAdUnitIdShowTime(context: Context?, placementId: String?, adUnitId: String?) {
        saveTime(context, createKey(SHOW_KEY, placementId, adUnitId))
    }

    fun savePlacementShowTime(context: Context?, placementId: String?) {
        saveTime(context, createKey(SHOW_KEY, placementId, null))
    }

    /**
     * 获取广告单元上一次的显示时间
     */
    fun getAdUnitIdShowTime(context: Context?, placementId: String?, adUnitId: String?): Long {
        return getTime(context, createKey(SHOW_KEY, placementId, adUnitId))
    }

    fun getPlacementCloseTime(context: Context?, placementId: String?): Long {
        return getTime(context, createKey(CLOSE_KEY, placementId, null))
    }

    fun getPlacementCloseTimeForRewardVideo(context: Context?): Long {
        if (context == null) {
            return 0L
        }

        var maxCloseTime: Long? = null
        // Placements that were never closed read as 0. For close times 0, 1000 and 500, the result
        // is 1000.
        for (placementId in REWARD_VIDEO_PLACEMENT_IDS) {
            val closeTime: Long = getPlacementCloseTime(context, placementId)
            if ((maxCloseTime == null) || (maxCloseTime < closeTime)) {
                maxCloseTime = closeTime
            }
        }
        return maxCloseTime ?: 0L
    }

    fun getPlacementShowTime(context: Context?, placementId: String?): Long {
        return getTime(context, createKey(SHOW_KEY, placementId, null))
    }
}
