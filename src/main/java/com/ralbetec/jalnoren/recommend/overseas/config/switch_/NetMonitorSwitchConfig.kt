/*
 * Holds a single non-null integer switch, enableEventPoint, with no default value.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.switch_

import androidx.annotation.Keep

@Keep
data class NetMonitorSwitchConfig(
    val enableEventPoint: Int,
)
