/*
 * Builds analytics parameter maps for sub-package events (play time, startup, click, download,
 * loading) and sends them through the analytics helpers. Every report starts from buildBaseParams,
 * which reads the game bean and any extra data cached per package ID by putReportData.
 * reportPlayTime also uses the shared playStartTime field, so a caller must set that field before
 * reporting play time, or nothing is sent. The same cached data also supplies the page-path entry
 * for the play-time event.
 */
package com.ralbetec.android.bussiness2.liteapp.agg

import android.text.TextUtils
import android.util.ArrayMap
import com.ralbetec.android.analysis.helper.BaseSharjahAssistHelper
import com.ralbetec.android.analysis.helper.EventAssistHelper
import com.ralbetec.android.analysis.helper.SharjahAssistHelper
import com.ralbetec.android.analysis.sharjah.bean.PagePathDataEntry
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean
import com.ralbetec.android.util.PhoneOrPadCheckUtils

object AggAppReport {
    /**
     * Keyed by package ID. A null value stored by putReportData counts as "no data" on every
     * lookup below.
     */
    private val reportDataCache = ArrayMap<String?, Map<String, String>?>()

    /**
     * 当前操作中的游戏bean
     */
    var currentGameBean = GraftGameInfoBean()

    /**
     * 开始游玩子包时间
     */
    var playStartTime: Long = 0L

    /**
     * 填充本次上报的资源类信息
     */
    private fun fillResourceInfo(map: MutableMap<String, String>?, gameId: String) {
        if (map == null) return
        // With no cache entry for this package ID, the map is left unchanged.
        val mutableMap = reportDataCache[gameId] ?: return

        // 页面资源、模块资源、页面语言
        val pageResource = mutableMap["PageResource"]
        val moduleResource = mutableMap["ModuleResource"]
        val language = mutableMap["AppLanguage"]
        // Only keys that are present are copied, so a missing resource field never adds an empty
        // value.
        pageResource?.let { map["PageResource"] = it }
        moduleResource?.let { map["ModuleResource"] = it }
        language?.let { map["AppLanguage"] = it }
    }

    /**
     * 构建上报的基础数据
     */
    private fun buildBaseParams(liteAppBean: GraftGameInfoBean): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        if (!TextUtils.isEmpty(BbLiteApp.Assists.getAggApp().getVersionName())) {
            map["AgeGroup"] = BbLiteApp.Assists.getAggApp().getVersionName()
        }
        if (!TextUtils.isEmpty(liteAppBean.packageID)) {
            map["AppID"] = liteAppBean.packageID
        }
        if (!TextUtils.isEmpty(liteAppBean.packageTitle)) {
            map["AppName"] = liteAppBean.packageTitle
        }
        // Always added, even when the other optional fields are skipped for being empty.
        map["Versioncode"] = liteAppBean.verID.toString()
        if (PhoneOrPadCheckUtils.isPad()) {
            map["DeviceType"] = "平板"
        } else {
            map["DeviceType"] = "手机"
        }

        /**
         * APP支付模式
         */
        map["APPPayType"] = if (liteAppBean.isVip) "VIP" else "免费"
        // Runs last, so the cached resource fields are looked up by the bean's packageID and added
        // next to the base keys.
        fillResourceInfo(map, liteAppBean.packageID)
        return map
    }

    /**
     * 构建页面跳转路径信息
     */
    private fun buildPagePathEntry(extraReportData: Map<String, String>?) : PagePathDataEntry? {
        if (extraReportData == null) {
            return null
        }
        val pagePathEntry = PagePathDataEntry()
        pagePathEntry.sectionCode = extraReportData["SectionCode"]
        pagePathEntry.navCode = extraReportData["NavCode"]
        pagePathEntry.areaCode = extraReportData["AreaCode"]
        pagePathEntry.pageCode = extraReportData["PageCode"]
        return pagePathEntry
    }

    /**
     * 毫秒转换成秒
     */
    private fun toSeconds(playTime: Long): Long {
        // Integer division truncates: 1999 ms gives 1 and 999 ms gives 0.
        return playTime / 1000
    }

    /**
     * 子包使用时长
     */
    fun reportPlayTime(gameBean: GraftGameInfoBean?, currentTime: Long) {
        gameBean?.run {
            // playStartTime is the object's shared field, not a property of gameBean; packageID
            // below does come from gameBean.
            val playTime = currentTime - playStartTime
            // Skips the report when no start time was set or the clock went backwards, for example
            // when playStartTime is still 0.
            if (playTime > 0 && playStartTime > 0 && !TextUtils.isEmpty(packageID)) {
                // playTime 单位为毫秒
                val map = buildBaseParams(gameBean)
                val reportData = reportDataCache[packageID]
                if (reportData != null) {
                    // Cached values may overwrite base keys. The page-path keys are then stripped
                    // because they are sent separately through buildPagePathEntry.
                    map.putAll(reportData)
                    map.remove("SectionCode")
                    map.remove("NavCode")
                    map.remove("PageCode")
                    val remove = map.remove("AreaCode")
                }
                // For example, a playTime of 800 ms gives 0 seconds, so the event is skipped,
                // though the log at the end still runs.
                if (toSeconds(playTime) == 0L) {
                    // 不足一秒时不上报
                    L.d("GraftPlayTimeReport", "子包时长 playTime = 0, 不上报")
                } else {
                    // The page path is built from the unstripped cache entry, which may be null.
                    // The event start is playStartTime and the duration is in whole seconds.
                    EventAssistHelper.customEventsReportWithTime(
                        "子包使用时长",
                        buildPagePathEntry(reportData),
                        null, false, playStartTime, toSeconds(playTime).toInt(), map
                    )
                }
                // Logs the raw millisecond value whether or not the event was sent.
                L.d("GraftPlayTimeReport", "上报时长，playTime = $playTime")
            }
        }
    }

    /**
     * 子包启动
     */
    fun reportStartup(gameBean: GraftGameInfoBean?, startStep: String, playTime: Long, errorInfo: String) {
        // A null bean or an empty package ID sends nothing.
        gameBean ?: return
        if (gameBean.packageID.isNullOrEmpty()) {
            return
        }
        val map = buildBaseParams(gameBean)
        map["StartupStep"] = startStep
        map["ErrorInfo"] = errorInfo
        // The event is stamped with the current time, and the millisecond value is narrowed with
        // toInt.
        BaseSharjahAssistHelper.customEventsReportWithTime(
            "子包启动",
            false,
            false,
            System.currentTimeMillis(),
            playTime.toInt(),
            map
        )
    }

    /**
     * 点击事件上报
     */
    fun reportClick(gameBean: GraftGameInfoBean, operation: String) {
        // Unlike reportStartup, this does not check for an empty packageID.
        val map = buildBaseParams(gameBean)
        map["Operation"] = operation
        SharjahAssistHelper.eventPot("子包功能点击", map)
    }

    /**
     * 子包下载
     */
    fun reportDownload(gameBean: GraftGameInfoBean, startTime: Long, playTime: Long, startStep: String, errInfo: String) {
        val map = buildBaseParams(gameBean)
        map["StartupStep"] = startStep
        map["ErrorInfo"] = errInfo
        // A positive startTime sends a timed event. Otherwise a plain event is sent with no
        // duration.
        if (startTime > 0) {
            BaseSharjahAssistHelper.customEventsReportWithTime("子包下载", false, false, startTime, playTime.toInt(), map)
        } else {
            SharjahAssistHelper.eventPot("子包下载", map)
        }
    }

    /**
     * 关于游戏的loading页上报
     * @param itemData 具体的业务数据，外部传入
     */
    fun reportLoading(gameBean: GraftGameInfoBean, operation: String, itemData: MutableMap<String, String>?) {
        val map = buildBaseParams(gameBean)
        map["Operation"] = operation
        itemData?.run {
            // Caller data may overwrite Operation or any base key.
            map.putAll(itemData)
        }
        var playTime = 0
        // A non-integer "playtime" such as "1.5" throws NumberFormatException, which is swallowed,
        // so the duration stays 0.
        try {
            // 尝试将可能传入的 'playtime' 字段转换为整数，便于上传
            playTime = itemData?.get("playtime")?.toInt() ?: 0
        } catch (ignore: Throwable) {
        }
        BaseSharjahAssistHelper.customEventsReportWithTime("子包loading页", false, false, System.currentTimeMillis(), playTime, map)
    }

    /**
     * 添加页面上报数据信息
     */
    fun putReportData(gameId: String?, reportData: MutableMap<String, String>?) {
        // Replaces any earlier entry for the same ID, and a null ID is a valid key here.
        reportDataCache[gameId] = reportData
    }
}
