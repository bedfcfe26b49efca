/*
 * Reports through priority the milliseconds until the night break begins. It reports 0 inside the
 * break and Int.MAX_VALUE when the break is disabled or skipped. The current time is reformatted
 * to a time of day so it can be compared with the parsed sleep and wake-up settings, including a
 * break that crosses midnight. setPriority does nothing, and interrupt reports the night-break
 * type to the optional callback.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.interruptpolicy

import android.text.format.DateFormat
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.TimeUtils
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting

class VideoNightBreakInterruptPolicy(private val callback: IVideoInterruptPolicyCallback? = null): IVideoInterruptPolicy {

    companion object{
        private const val TAG = "VideoInterruptPolicy"
    }

    override val type = IVideoInterruptPolicyCallback.POLICY_VIDEO_NIGHT_BREAK

    override val priority: Int
        get() {
            val ret = Setting.run {
                if (isNightBreakEnabled && !isNightBreakSkipped){
                    val currentTime = DateFormat.format("HH:mm:ss", System.currentTimeMillis()).toString()
                    val currentTimeFormatter = TimeUtils.string2Date(currentTime, "HH:mm:ss")
                    val sleepTimeFormatter = TimeUtils.string2Date(sleepTime, "HH:mm")
                    val wakeUpTimeFormatter = TimeUtils.string2Date(wakeUpTime, "HH:mm")

                    L.b(TAG, "晚间休息 -> 睡觉时间 = ${sleepTime}, 起床时间 = ${wakeUpTime}, 当前时间 = ${currentTime}")

                    // With sleep 22:00 and wake-up 07:00, 03:00 matches the first branch and 23:00
                    // matches the second. With sleep 01:00 and wake-up 06:00, only the first
                    // branch can match, so 03:00 gives 0.
                    when {
                        // When sleep time is later than wake-up time the break wraps midnight;
                        // otherwise it lies between sleep and wake-up on the same day.
                        currentTimeFormatter < wakeUpTimeFormatter && (sleepTimeFormatter > wakeUpTimeFormatter || currentTimeFormatter >= sleepTimeFormatter) -> {
                            //Within the night break, no watch time left.
                            0
                        }
                        // Exactly at sleep time this branch misses, but the else branch yields 0
                        // anyway. Outside the break the else branch counts to the next sleep time
                        // and adds a day once it has passed: 20:00 with sleep 22:00 gives
                        // 7,200,000, and 07:30 with sleep 01:00 gives 63,000,000.
                        sleepTimeFormatter > wakeUpTimeFormatter && currentTimeFormatter > sleepTimeFormatter -> {
                            //Within the night break, no watch time left.
                            0
                        }
                        else -> {
                            (sleepTimeFormatter.time - currentTimeFormatter.time).let { if (it < 0) it + 24L * 60 * 60 * 1000 else it }.toInt()
                        }
                    }
                }else{
                    Int.MAX_VALUE
                }
            }

            //返回时间单位为毫秒
            L.b(TAG, "晚间休息 -> 单次内剩余观看时长 = ${ret / 1000}秒")

            return ret
        }

    override fun setPriority(time: Int) {
    }

    override val isActive = true

    override fun interrupt() {
        L.b(TAG, "晚间休息 -> 观看时长结束")
        callback?.onInterrupted(type)
    }
}
