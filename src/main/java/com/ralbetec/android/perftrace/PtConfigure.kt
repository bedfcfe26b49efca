/*
 * Global switch that LTraceManager.preInit copies into its logging flag.
 */
package com.ralbetec.android.perftrace

/**
 *
 * 说明：性能检测开关配置类
 *
 */
object PtConfigure {

    var isEnabled = false
}
