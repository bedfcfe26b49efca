/*
 * Contract for one interruption source: a tag, a priority for ordering, a check, unlock and
 * release.
 */
package com.ralbetec.android.videoplayer.interrupter

interface IInterrupter {
    fun getTag(): InterrupterTag
    fun getPriority(): Int
    fun shouldInterrupt(): Boolean
    fun unlock(unlockTag: InterrupterTag)
    fun release()
}
