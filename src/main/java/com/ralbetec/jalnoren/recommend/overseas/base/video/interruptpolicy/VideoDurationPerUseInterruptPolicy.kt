/*
 * Limits video watching to Setting.maxDuration seconds between resets. priority reports the time
 * left in milliseconds, and setPriority adds played time to Setting.watchedDuration. Each read of
 * priority clears the watched total once a daily mark has been crossed since the previous read,
 * then stores the read time in shared preferences. interrupt passes the duration type to the
 * optional callback.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.interruptpolicy

import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil

class VideoDurationPerUseInterruptPolicy(private val callback: IVideoInterruptPolicyCallback? = null): IVideoInterruptPolicy{

    companion object{
        private const val TAG = "VideoInterruptPolicy"

        private const val KEY_LAST_GET_REMAIN_TIME_STAMP = "sp_key_last_get_remain_timestamp"
    }

    private val spUtilLazy = lazy { SpUtil.getDefault() }

    override val type = IVideoInterruptPolicyCallback.POLICY_VIDEO_DURATION_PER_USE

    override val priority: Int
        get() {
            val lastGetRemainTimeStamp = spUtil.g(KEY_LAST_GET_REMAIN_TIME_STAMP, 0L)
            // The mark is five hours after the day start from TimeUtil.
            val currentTimestamp = TimeUtil.getDayStartMillis() + 5 * 60 * 60 * 1000
            val curGetRemainTimeStamp = System.currentTimeMillis()
            // Resets only if the last read came before the mark and now is at or after it. With
            // the mark at 05:00, a last read at 04:50 and a read now at 05:10 reset, while a later
            // read at 05:20 does not. The stored default of 0 means a first read after the mark
            // resets.
            if (lastGetRemainTimeStamp + 1 <= currentTimestamp && currentTimestamp <= curGetRemainTimeStamp){
                // 跨天清除已观看时长
                Setting.watchedDuration = 0
            }
            // Stored after the check so the next read compares against this read.
            spUtil.s(KEY_LAST_GET_REMAIN_TIME_STAMP, curGetRemainTimeStamp)

            // A maxDuration of 0 means no limit. Otherwise seconds become milliseconds:
            // maxDuration 1800 with 600 watched gives 1,200,000, and the result turns negative
            // once watched passes max.
            val ret = if (Setting.maxDuration == 0){
                Int.MAX_VALUE
            }else{
                Setting.run {
                    (maxDuration - watchedDuration) * 1000
                }
            }

            //返回剩余可观看时长, 单位为毫秒
            L.b(TAG, "每次观看时长 -> 单次内剩余观看时长 = ${ret / 1000}秒")
            return ret
        }

    override fun setPriority(time: Int) {
        //time为毫秒
        Setting.run {
            // Integer division drops the remainder, so 2,999 ms adds 2 seconds.
            val newWatchedDuration = watchedDuration + time / 1000
            L.b(TAG, "每次观看时长 -> 本次观看时长 = ${time / 1000}秒, 单次内已观看时长 = ${newWatchedDuration}秒")
            watchedDuration = newWatchedDuration
        }
    }

    override val isActive = true

    override fun interrupt() {
        L.b(TAG, "每次观看时长 -> 观看时长结束")
        callback?.onInterrupted(type)
    }

    private val spUtil by spUtilLazy
}
