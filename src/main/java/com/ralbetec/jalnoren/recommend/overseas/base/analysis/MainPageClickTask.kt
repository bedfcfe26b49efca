/*
 * Reports a home-page click: run() copies the constructor fields into EventsReporter's base map,
 * writing Operation always and the rest only when non-empty or non-zero, then sends it via
 * reportSingleEvent.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

/**
 * 首页点击
 */
internal class MainPageClickTask(
        // 模块名称
        private val module: String,
        // 位置
        private val position: Int,
        // 操作
        private val operation: String,
        // 名称
        private val name: String,
        // 应用名称
        private val packageGameName: String,
        // 应用ID
        private val packageGameId: String,
        // 来源
        private val from: String) {

    fun run() {
        val map: MutableMap<String, String> = EventsReporter.baseMap()
        if (module.isNotEmpty()) {
            map["Module"] = module
        }
        // A position of 0 counts as unset, so the Position key is left out.
        if (position != 0) {
            map["Position"] = position.toString()
        }
        // Operation is the one key written unconditionally, even if empty.
        map["Operation"] = operation
        if (name.isNotEmpty()) {
            map["Name"] = name
        }
        if (packageGameName.isNotEmpty()) {
            map["AppName"] = packageGameName
        }
        if (packageGameId.isNotEmpty()) {
            map["AppID"] = packageGameId
        }
        if (from.isNotEmpty()) {
            map["From"] = from
        }
        EventsReporterManager.reportSingleEvent("首页点击", map)
    }
}
