/*
 * Tracks a change since the last reset. updateTime stamps the current time, resetTime sets both
 * stored times equal, and hasChanged compares them. The AtomicBoolean flag is exposed separately.
 */
package com.ralbetec.jalnoren.color.core.helper

import java.util.concurrent.atomic.AtomicBoolean

class OperatorHelper {
    private var currentTime = 0L
    private var savedTime = 0L

    fun hasChanged(): Boolean {
        return currentTime!=savedTime
    }

    internal val flag = AtomicBoolean(false)

    fun getFlag(): AtomicBoolean {
        return flag
    }

    fun updateTime() {
        currentTime = System.currentTimeMillis()
    }

    fun resetTime() {
        currentTime = System.currentTimeMillis()
        savedTime = currentTime
    }
}
