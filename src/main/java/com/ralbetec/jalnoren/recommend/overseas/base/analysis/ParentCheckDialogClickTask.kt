/*
 * Reports a click in the parent-check dialog: run() always adds operation and resource, adds the
 * round when non-zero, and sends it via reportSingleEventIPC.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

/**
 * 算法验证点击。
 */
internal class ParentCheckDialogClickTask(
        // 操作
        private val operation: String,
        // 资源
        private val resource: String,
        // 轮次
        private val frequency: Int) {

    fun run() {
        val map: MutableMap<String, String> = EventsReporter.baseMap()
        map["Operation"] = operation
        map["Resource"] = resource
        // For example, frequency 3 becomes "第3轮".
        if (frequency != 0) map["Frequency"] = "第" + frequency + "轮"
        EventsReporterManager.reportSingleEventIPC("算法验证弹窗功能点击", map)
    }
}
