/*
 * Reports a push-operation event: run() takes EventsReporter's base map, adds the non-empty fields
 * and param, then sends it via reportSingleEvent.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

/**
 * 推送操作
 */
internal class GooglePushEventTask(
        private val operation: String,
        private val name: String,
        private val content: String,
        private val param: Map<String, String>?) {

    fun run() {
        val map: MutableMap<String, String> = EventsReporter.baseMap()
        if (operation.isNotEmpty()) map["Operation"] = operation
        if (name.isNotEmpty()) map["Name"] = name
        if (!content.isNullOrEmpty()) map["Content"] = content
        if (!param.isNullOrEmpty()) {
            // putAll runs last, so a param key such as Operation overwrites the value set above.
            map.putAll(param!!)
        }
        EventsReporterManager.reportSingleEvent("推送操作", map)
    }
}
