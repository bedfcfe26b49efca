/*
 * Wraps android.util.Log behind a gate: each level method builds its message lazily through a
 * MsgBlock and writes only when this logger is enabled or the shared debugMode flag is on.
 * Overloads without a tag fall back to defaultTag, and instance is a lazily created shared logger.
 */
package com.ralbetec.android.mediaplayer.base.manager

import android.util.Log

abstract class AbsLogger(private val defaultTag: String = "__MediaPlayerLog__") {

    /**
     * Copies debugMode once at construction; later changes to debugMode still take effect, because
     * isLoggable also checks the flag directly.
     */
    private var enabled = debugMode

    fun interface MsgBlock {
        fun getMessage(): String
    }

    companion object {
        var debugMode: Boolean = false
            private set
        val instance: AbsLogger by lazy {
            object : AbsLogger() {

            }
        }
    }


    private fun isLoggable(): Boolean {
        return isEnabled() || debugMode
    }

    open fun debug(msg: MsgBlock) {
        debug(defaultTag, msg)
    }

    open fun debug(tag: String, msg: MsgBlock) {
        if (isLoggable()) Log.d(tag, msg.getMessage())
    }

    open fun error(msg: MsgBlock) {
        error(defaultTag, msg)
    }

    open fun error(tag: String, msg: MsgBlock) {
        if (isLoggable()) Log.e(tag, msg.getMessage())
    }

    open fun info(msg: MsgBlock) {
        info(defaultTag, msg)
    }

    open fun info(tag: String, msg: MsgBlock) {
        if (isLoggable()) Log.i(tag, msg.getMessage())
    }

    open fun isEnabled(): Boolean {
        return this.enabled
    }

    open fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    open fun warn(msg: MsgBlock) {
        warn(defaultTag, msg)
    }

    open fun warn(tag: String, msg: MsgBlock) {
        if (isLoggable()) Log.w(tag, msg.getMessage())
    }
}
