/*
 * Decides whether a nightly break window, stored in MMKV as "HH:mm" start and end strings, should
 * block playback, and lets the block be lifted until that break ends. shouldInterrupt reads the
 * enabled flag and times through the companion getters, checks the unlock state, then compares the
 * current time with the start and end placed on today's date. unlock records the date, sets the
 * unlock flag and takes its expiry from currentBreakEnd. All state lives in the companion and is
 * shared by every instance; start and end times are cached in memory after the first read, and the
 * setters update both the cache and MMKV.
 */
package com.ralbetec.android.videoplayer.interrupter

import android.os.Looper
import com.jalnoren.android.kv.KVProperty
import com.jalnoren.android.kv.MMKVOwner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 宵禁时间段拦截器
 *
 * 此拦截器在特定的时间段生效，通常用于限制某些操作在特定的时间内进行，比如夜间不允许播放视频。
 * 拦截器会检查当前时间是否在配置的宵禁时间段内，并根据配置的时间段进行判断。
 */
class NightBreakTimeInterrupter : IInterrupter {

    /**
     * Singleton identity of this interrupter: unlock accepts only this object, and
     * setMonitorEnabled asks InterrupterManager whether it is the active tag.
     */
    object Tag : InterrupterTag

    override fun getTag(): InterrupterTag = Tag

    /** 拦截器优先级 */
    override fun getPriority(): Int = 1

    /**
     * 判断当前时间是否应该被拦截
     * 如果当前时间不在配置的宵禁时间段内，或者已经解除拦截，则返回 false（不拦截）
     * @return true: 需要拦截，false: 通行
     */
    override fun shouldInterrupt(): Boolean {
        // The getters return empty strings while the monitor is disabled, so a disabled or
        // unconfigured monitor never blocks.
        if (!isMonitorEnabled() || getStartTime().isEmpty() || getEndTime().isEmpty()) {
            return false
        }
        // This flag lives in the companion object and is shared by every instance. An unlock lasts
        // until the end of the break it was given in (22:30 with 21:00-07:00 lets through until
        // 07:00 the next morning).
        if (interruptUnlocked && System.currentTimeMillis() < unlockedUntil) return false

        val currDateStr = NightBreakTimeInterrupter.dateFormat.format(Date())
        // The stored pass date must equal today's date string followed by the "AM" or "PM" period
        // from computePeriodOfDay for this shortcut to apply.
        if (passedToday && currDateStr + computePeriodOfDay() == breakTimeInterruptPassDate) return false

        var isBreakTime = false // 是否在宵禁时间段

        val timeInMillis = System.currentTimeMillis() // 获取当前时间的毫秒值

        // 根据配置的开始时间和结束时间，计算出在当前日期的开始和结束时间
        val startTimeMilliseconds =
            NightBreakTimeInterrupter.dateTimeFormat.parse("$currDateStr ${getStartTime()}:00")?.time as Long
        // Both bounds are built by appending ":00" to the "HH:mm" setting on today's date, so
        // "07:00" parses as today at 07:00:00 in the default time zone.
        val endTimeMilliseconds =
            NightBreakTimeInterrupter.dateTimeFormat.parse("$currDateStr ${getEndTime()}:00")?.time as Long
        // With start 21:00 and end 07:00: at 06:30 the time is at or before the end, so it blocks;
        // at 22:00 it is at or after the start, so it blocks; at 12:00 neither holds, so it
        // passes.
        if (timeInMillis <= endTimeMilliseconds || timeInMillis >= startTimeMilliseconds) {
            // 如果当前时间在开始时间之后或结束时间之前，则需要拦截
            isBreakTime = true
        }

        return isBreakTime
    }

    /**
     * 根据 tag 解除拦截
     * @param unlockTag 解锁标签
     */
    override fun unlock(unlockTag: InterrupterTag) {
        // Tag is an object, so only this interrupter's own tag gets past this check.
        if (getTag() != unlockTag) return
        // 记录解除拦截的日期
        breakTimeInterruptPassDate = NightBreakTimeInterrupter.dateFormat.format(Date())
        interruptUnlocked = true
        // Outside a break currentBreakEnd returns 0, so the time check in shouldInterrupt fails at
        // once and the unlock has no effect.
        unlockedUntil = currentBreakEnd()
    }

    /**
     * 释放拦截器资源
     */
    override fun release() {
    }

    /**
     * The companion is the MMKV owner for the store named "Video_Player_Interrupter"; mmkv used
     * below comes from it.
     */
    companion object : MMKVOwner("Video_Player_Interrupter") {
        private var passedToday = false

        // 是否已解除拦截
        private var interruptUnlocked = false

        private var monitorEnabled = false

        /**
         * Built on first use and reused by every parse in this class.
         */
        private val dateTimeFormat by lazy {
            SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
            )
        }  // 时间格式化对象，用于解析完整的日期时间
        private val dateFormat by lazy {
            SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.getDefault()
            )
        }   // 时间格式化对象，用于解析日期部分

        // 以属性名为键保存在 MMKV 中
        private var breakTimeInterruptPassDate: String by KVProperty<String>(
            { mmkv.decodeString(it, "") as String },
            { (first, second) -> saveString(first, second) }
        )

        // 解除拦截的有效期：解除时所在宵禁时段的结束时间（毫秒）
        private var unlockedUntil = 0L

        /**
         * End of the break the current time falls in: before the end time it is today's end,
         * after the start time it is tomorrow's end, otherwise 0.
         */
        private fun currentBreakEnd(): Long {
            // Without both times there is no window to measure, and parsing an empty time would
            // fail.
            if (getStartTime().isEmpty() || getEndTime().isEmpty()) {
                return 0L
            }
            val now = System.currentTimeMillis()
            val date = NightBreakTimeInterrupter.dateFormat.format(Date(now))
            val startTimeMilliseconds =
                NightBreakTimeInterrupter.dateTimeFormat.parse("$date ${getStartTime()}:00")?.time as Long
            val endTimeMilliseconds =
                NightBreakTimeInterrupter.dateTimeFormat.parse("$date ${getEndTime()}:00")?.time as Long
            return when {
                now <= endTimeMilliseconds -> endTimeMilliseconds
                // With start 21:00, end 07:00 and now 22:30, today's 07:00 gets one calendar day
                // added, giving 07:00 tomorrow.
                now >= startTimeMilliseconds -> Calendar.getInstance().apply {
                    timeInMillis = endTimeMilliseconds
                    add(Calendar.DAY_OF_MONTH, 1)
                }.timeInMillis
                else -> 0L
            }
        }

        /**
         * An empty cache counts as not loaded, so an empty stored value is read from MMKV again on
         * each call.
         */
        private var startTimeCache: String = ""
        private var endTimeCache: String = ""

        // 在主线程中保存过长的字符串时抛出异常
        private fun saveString(key: String, value: String) {
            // Only values longer than 200 chars written on the main thread throw; shorter values,
            // or writes from other threads, go straight to MMKV.
            if (value.length > 200 && Looper.getMainLooper().thread == Thread.currentThread()) {
                throw IllegalThreadStateException("The String to be saved exceeds the 100 chars limit. \n                            Please perform this operation in an asynchronous context.")
            }
            mmkv.encode(key, value)
        }

        /**
         * Returns "PM" from the start time on, "AM" up to the end time, and "" in between or when
         * unconfigured; the start is checked first, so it wins when both hold.
         */
        private fun computePeriodOfDay(): String {
            var periodOfDay = ""
            if (getStartTime().isEmpty() || getEndTime().isEmpty()) {
                return periodOfDay
            }
            val date = NightBreakTimeInterrupter.dateFormat.format(Date())
            val timeInMillis = System.currentTimeMillis() // 获取当前时间的毫秒值
            // 根据配置的开始时间和结束时间，计算出在当前日期的开始和结束时间
            val startTimeMilliseconds =
                NightBreakTimeInterrupter.dateTimeFormat.parse("$date ${getStartTime()}:00")?.time as Long
            val endTimeMilliseconds =
                NightBreakTimeInterrupter.dateTimeFormat.parse("$date ${getEndTime()}:00")?.time as Long
            if (timeInMillis >= startTimeMilliseconds) {
                periodOfDay = "PM" // 当前时间在开始时间之后，属于当天的下午
            } else if (timeInMillis <= endTimeMilliseconds) {
                periodOfDay = "AM" // 当前时间在结束时间之前，属于当天的上午
            }
            return periodOfDay
        }

        /**
         * Read from MMKV on every call.
         */
        fun isMonitorEnabled(): Boolean {
            return mmkv.decodeBool("NightBreakTimeMonitorEnable", false)
        }

        /**
         * Returns "" while disabled without clearing the cache, so the cached time is kept.
         */
        fun getStartTime(): String {
            if (!isMonitorEnabled()) {
                return ""
            }
            if (startTimeCache.isEmpty()) {
                startTimeCache = mmkv.decodeString("NightBreakTimeStartTime", "") ?: ""
            }
            return startTimeCache
        }

        fun getEndTime(): String {
            if (!isMonitorEnabled()) {
                return ""
            }
            if (endTimeCache.isEmpty()) {
                endTimeCache = mmkv.decodeString("NightBreakTimeEndTime", "") ?: ""
            }
            return endTimeCache
        }

        fun setMonitorEnabled(value: Boolean) {
            monitorEnabled = value
            if (!value) {
                // Turning the monitor off releases the block only if this interrupter is the one
                // currently active. Checked before the flag is stored, since shouldInterrupt reads it.
                if (InterrupterManager.isInterrupterTagActive(Tag)) {
                    InterrupterManager.unlockActive()
                }
            }
            // Stored last, after the active-interrupter check above.
            mmkv.encode("NightBreakTimeMonitorEnable", value)
        }

        /**
         * Sets the cache first, so later reads use this value without going back to MMKV.
         */
        fun setStartTime(value: String) {
            startTimeCache = value
            saveString("NightBreakTimeStartTime", value)
        }

        fun setEndTime(value: String) {
            endTimeCache = value
            saveString("NightBreakTimeEndTime", value)
        }
    }
}
