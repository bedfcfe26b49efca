/*
 * Reports through priority the milliseconds left before the lunch break starts. It reports 0
 * inside the break and Int.MAX_VALUE when the break is disabled or skipped. The current time is
 * formatted to HH:mm:ss and parsed back, and the HH:mm settings are parsed the same way, so that
 * all three are compared as times of day. setPriority ignores played time, and interrupt passes
 * the lunch-break type to the optional callback.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.interruptpolicy

import android.text.format.DateFormat
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.TimeUtils
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting

class VideoLunchBreakInterruptPolicy(private val callback: IVideoInterruptPolicyCallback? = null): IVideoInterruptPolicy {

    companion object{
        private const val TAG = "VideoInterruptPolicy"
    }

    override val type = IVideoInterruptPolicyCallback.POLICY_VIDEO_LUNCH_BREAK

    override val priority: Int
        get() {
            val ret = Setting.run {
                if (isLunchBreakEnabled && !isLunchBreakSkipped){
                    // Formatting and then parsing keeps only the time of day, so the value can be
                    // compared and subtracted against the two parsed settings.
                    val currentTime = DateFormat.format("HH:mm:ss", System.currentTimeMillis()).toString()
                    val currentTimeFormatter = TimeUtils.string2Date(currentTime, "HH:mm:ss")
                    val lunchBreakStartFormatter = TimeUtils.string2Date(lunchBreakStart, "HH:mm")
                    val lunchBreakEndFormatter = TimeUtils.string2Date(lunchBreakEnd, "HH:mm")

                    L.b(TAG, "午间休息 -> 睡觉时间 = ${sleepTime}, 起床时间 = ${wakeUpTime}, 当前时间 = ${currentTime}")

                    when {
                        // The range includes both ends. With a 12:00–13:30 break, both 12:45 and
                        // exactly 13:30 give 0.
                        currentTimeFormatter in lunchBreakStartFormatter..lunchBreakEndFormatter -> {
                            0
                        }
                        // Before the start the wait is the plain difference, so 11:00 against a
                        // 12:00 start gives 3,600,000. After the end the else branch adds a full
                        // day: 14:00 gives 86,400,000 − 50,400,000 + 43,200,000 = 79,200,000.
                        currentTimeFormatter < lunchBreakStartFormatter -> {
                            (lunchBreakStartFormatter.time - currentTimeFormatter.time).toInt()
                        }
                        else -> {
                            //一天的毫秒数
                            (86400000 - currentTimeFormatter.time + lunchBreakStartFormatter.time).toInt()
                        }
                    }
                }else{
                    // Int.MAX_VALUE means this policy sets no limit, the same value the duration
                    // policy uses when its maximum is 0.
                    Int.MAX_VALUE
                }
            }

            //返回时间单位为毫秒
            L.b(TAG, "午间休息 -> 单次内剩余观看时长 = ${ret / 1000}秒")

            return ret
        }

    override fun setPriority(time: Int) {
    }

    override val isActive = true

    override fun interrupt() {
        L.b(TAG, "午间休息 -> 观看时长结束")
        callback?.onInterrupted(type)
    }
}
