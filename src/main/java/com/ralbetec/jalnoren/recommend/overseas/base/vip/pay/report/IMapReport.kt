/*
 * Contract for reporting an operation, with an optional error message and code.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.report

interface IMapReport {
    fun report(operation: String, error: String? = null, errorCode: String? = null)
}
