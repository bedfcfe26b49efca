/*
 * Collects key-value pairs through put, where a repeated key overwrites the earlier value, for
 * subclasses to read via getReportMap; report does nothing unless a subclass overrides it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.report

abstract class AbsMapReporter : IMapReport {

    private val reportMap = mutableMapOf<String, String>()

    fun put(key: String, value: String) {
        reportMap[key] = value
    }

    protected fun getReportMap(): Map<String, String> {
        return reportMap
    }

    override fun report(operation: String, error: String?, errorCode: String?) {
    }
}
