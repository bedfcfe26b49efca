/*
 * Decides whether video playback should be interrupted during a daily time window, and keeps that
 * window's settings in one MMKV namespace. The companion object holds the on/off switch and the
 * start and end times as state shared by every instance, written through the save methods and read
 * back lazily. shouldInterrupt joins today's date with each stored time and reports whether now
 * falls between the two. Calling unlock with this class's Tag records today's date, so the check
 * passes for the rest of that day.
 */
package com.ralbetec.android.videoplayer.interrupter

import android.os.Looper
import com.jalnoren.android.kv.KVProperty
import com.jalnoren.android.kv.MMKVOwner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Description：时间段打断
 */
class DayBreakTimeInterrupter : IInterrupter {
    /**
     * Identity that this interrupter reports to the manager and that unlock compares against.
     */
    object Tag : InterrupterTag

    /**
     * Every instance shares these settings, so a save made through one instance is seen by all
     * others.
     */
    companion object: MMKVOwner("Video_Player_Interrupter") {
        /**
         * Parses a full timestamp built as the date, a space, the stored "HH:mm" value and ":00".
         */
        private val sdfLazy = lazy {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        }

        private val sdfDateLazy = lazy {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        }
        /**
         * Reads default to "" when the key is missing. A write of more than 200 characters on the
         * main thread throws instead of being stored.
         */
        private val passDateProperty = KVProperty<String>(
            { key ->
                mmkv.decodeString(key, "") as String
            },
            { (first, second) ->
                // 过长的字符串不允许在主线程写入
                if (second.length > 200 && Looper.getMainLooper().thread == Thread.currentThread()) {
                    throw IllegalThreadStateException("The String to be saved exceeds the 100 chars limit. \n                            Please perform this operation in an asynchronous context.")
                }
                mmkv.encode(first, second)
            }
        )

        private var monitorEnabled = false
        /**
         * An empty value means "not loaded yet", so the getters fetch it from storage on the next
         * call.
         */
        private var startTime = ""
        private var endTime = ""
        private var unlockedToday = false  // 今日已忽略
        // 为 true 时才比较已记录的解锁日期
        private var passDateCheckEnabled = false

        fun saveMonitorEnabled(enabled: Boolean) {
            monitorEnabled = enabled
            if (!enabled) { //关闭开关时
                // Turning the switch off releases a block that this interrupter currently holds
                // through the manager.
                if (InterrupterManager.isInterrupterTagActive(Tag)) {
                    InterrupterManager.unlockActive()
                }
            }
            mmkv.encode("DayBreakTimeMonitorEnable", enabled)
        }

        fun saveStartTime(value: String) {
            startTime = value
            if (value.length > 200 && Looper.getMainLooper().thread == Thread.currentThread()) {
                throw IllegalThreadStateException("The String to be saved exceeds the 100 chars limit. \n                            Please perform this operation in an asynchronous context.")
            }
            mmkv.encode("DayBreakTimeStartTime", value)
        }

        fun saveEndTime(value: String) {
            endTime = value
            if (value.length > 200 && Looper.getMainLooper().thread == Thread.currentThread()) {
                throw IllegalThreadStateException("The String to be saved exceeds the 100 chars limit. \n                            Please perform this operation in an asynchronous context.")
            }
            mmkv.encode("DayBreakTimeEndTime", value)
        }

        /**
         * Reads storage on every call rather than the in-memory monitorEnabled field.
         */
        fun isMonitorEnabled(): Boolean =
            mmkv.decodeBool("DayBreakTimeMonitorEnable", false)

        /**
         * Returns "" while the monitor is off, which makes shouldInterrupt return false early.
         */
        fun getStartTime(): String {
            if (!isMonitorEnabled()) {
                return ""
            }
            if (startTime.isEmpty()) {
                startTime = mmkv.decodeString("DayBreakTimeStartTime", "") as String
            }
            return startTime
        }

        fun getEndTime(): String {
            if (!isMonitorEnabled()) {
                return ""
            }
            if (endTime.isEmpty()) {
                endTime = mmkv.decodeString("DayBreakTimeEndTime", "") as String
            }
            return endTime
        }

        //用于记录每次解锁的日期
        private var breakTimeInterruptPassDate: String by passDateProperty

    }

    override fun getTag(): InterrupterTag = Tag
    override fun getPriority(): Int = 1

    override fun shouldInterrupt(): Boolean {
        if (!isMonitorEnabled()) {
            return false
        }
        if (getStartTime().isEmpty() || getEndTime().isEmpty()) {
            return false
        }
        // Serves both as the key compared with the recorded unlock date and as the date prefix for
        // both bounds.
        val currentDateStr = sdfDateLazy.value.format(Date())
        // This flag lives only in memory. unlock() sets it, and it applies only on the date that
        // unlock() recorded.
        if (unlockedToday && currentDateStr == breakTimeInterruptPassDate) {
            return false
        }
        if (passDateCheckEnabled && currentDateStr == breakTimeInterruptPassDate) {
            return false
        }
        val currentTime = System.currentTimeMillis()
        // For example, a start of "22:00" is parsed as today's date followed by " 22:00:00" and
        // converted to epoch milliseconds.
        val startTime =
            sdfLazy.value.parse(currentDateStr + " " + getStartTime() + ":00")?.time as Long
        val endTime = sdfLazy.value.parse(currentDateStr + " " + getEndTime() + ":00")?.time as Long
        // The range is inclusive, so the exact start and end milliseconds still interrupt.
        val isBetween = currentTime in startTime..endTime
        return isBetween
    }

    override fun release() {

    }

    /**
     * Ignores other tags. The stored date keeps later checks passing until the calendar date
     * changes.
     */
    override fun unlock(unlockTag: InterrupterTag) {
        if (Tag == unlockTag) {
            breakTimeInterruptPassDate = sdfDateLazy.value.format(Date())
            unlockedToday = true
        }
    }
}
