/*
 * A switch that is always off: isEnabled unconditionally returns false.
 */
package com.ralbetec.jalnoren.color.util

object ConfigSwitchHelper {

    @JvmStatic
    fun isEnabled(): Boolean {
        return false
    }
}
