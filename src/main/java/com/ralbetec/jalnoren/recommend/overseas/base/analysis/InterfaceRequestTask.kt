/*
 * Reports an API request: run() adds operation, URL, optional timing, payload size and error, plus
 * the network type, and passes readTime separately to reportSingleEventWithReadTime.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

/**
 * 接口请求
 */
internal class InterfaceRequestTask(
        private val operation: String,
        private val requestUrl: String,
        private val requestTime: Long,
        private val data: String,
        private val errorMsg: String) {

    fun run() {
        val eventsReporter = EventsReporter
        val map: MutableMap<String, String> = eventsReporter.baseMap()
        map["Operation"] = operation
        map["RequestUrl"] = requestUrl
        var readTime = 0
        if (requestTime != 0L) {
            // For example, requestTime 2 gives readTime 2000; with 0, readTime stays 0 and
            // RequestTime is omitted.
            readTime = requestTime.toInt() * 1000
            map["RequestTime"] =
                    readTime.toString()
        }
        if (data.isNotEmpty()) {
            // 每个char占2个字节
            val dataMapString = data.toCharArray()
            // rint rounds to a whole number: 700 chars give 1400/1024≈1.37, sent as "1.0KB".
            map["DataSize"] =
                    Math.rint((dataMapString.size * 2 / 1024f).toDouble()).toFloat().toString() + "KB"
        }
        if (errorMsg.isNotEmpty()) {
            map["ErrorMsg"] = errorMsg
        }
        map["NetworkType"] = eventsReporter.networkTypeName()
        EventsReporterManager.reportSingleEventWithReadTime("接口请求", readTime, map)
    }

}
