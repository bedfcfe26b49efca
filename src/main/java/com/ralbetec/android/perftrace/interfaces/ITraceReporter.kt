package com.ralbetec.android.perftrace.interfaces

/**
 * Launch records reach here only after the custom-trace and sampling checks pass.
 */
interface ITraceReporter {

    /**
     * 上报参数
     * @param code 上报code
     * @param param 上报数据
     */
    fun report(code: String, param: Map<*, *>)
}
