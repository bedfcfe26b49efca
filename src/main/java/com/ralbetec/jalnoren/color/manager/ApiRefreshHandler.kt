/*
 * Decides, on a background coroutine, whether enough time has passed since the last refresh and,
 * if so, posts KidsEvent.API_REFRESH. checkAndRefreshApi first drops low-level phones and calls
 * inside a one-minute KidsOnce window, then compares against lastRefreshTime under a lock.
 * formatTime only feeds the log line.
 */
package com.ralbetec.jalnoren.color.manager

import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.once.KidsOnce
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * API 刷新处理器
 * 
 * 检查并执行 API 刷新。
 */
object ApiRefreshHandler {
    
    private val refreshScope = CoroutineScope(Dispatchers.Default)
    /**
     * This value is held in memory only and is 0 until the first check. So the first call after
     * start just stamps the time, and the earliest refresh comes one interval later.
     */
    private var lastRefreshTime = 0L
    
    /**
     * 检查并刷新 API
     * 
     * 逻辑：
     * 1. 如果是低端机，跳过
     * 2. 如果 1 分钟内已刷新，跳过
     * 3. 首次检查时仅记录当前时间
     * 4. 检查当前时间是否超过上次刷新时间 + 刷新间隔（配置的小时数）
     * 5. 如果超过，执行刷新并发送事件
     */
    @JvmStatic
    fun checkAndRefreshApi() {
        refreshScope.launch {
            // 如果是低端机，则返回
            if (UIUtil.isLowPhoneLevel()) {
                return@launch
            }
            
            // 如果1分钟内刷新过了，则不重复刷新
            if (KidsOnce.isWithinWindow(
                    "ApiRefreshHandler",
                    TimeUnit.MINUTES.toMillis(1)
                )
            ) {
                KidsLogUtil.logWithTag(KidsLogTag.DrawColor, "刷新检查，一分钟内重复刷新")
                return@launch
            }
            
            // 检查当前时间是否超过上一次事件
            synchronized(this@ApiRefreshHandler) {
            // The read, compare and write of lastRefreshTime happen under the object's lock, so
            // two concurrent launches cannot both pass the bound and post twice.
            val curTime = System.currentTimeMillis()
            if (lastRefreshTime == 0L) {
                lastRefreshTime = curTime
                return@launch
            }
            
            val intervalHours = ConfigInitHelper.getInstance().getDevelopConfig().getRefreshTimeHours()
            // For example, with a 6-hour config and the last refresh at 10:00, the bound is 16:00.
            // When getFlagF is true, the interval is a fixed 15 minutes instead.
            val bound = lastRefreshTime +
                if (KidsAppUtil.getFlagF()) {
                    TimeUnit.MINUTES.toMillis(15)
                } else {
                    TimeUnit.HOURS.toMillis(intervalHours)
                }
            KidsLogUtil.log(
                "【涂色】刷新检查，当前时间: ${formatTime(curTime)} " +
                    "上一次刷新时间: ${formatTime(lastRefreshTime)} " +
                    "下次刷新时间: ${formatTime(bound)}"
            )
            if (curTime > bound) {
                lastRefreshTime = curTime
                KidsLogUtil.log("【涂色】刷新检查，时间超过上次刷新事件${intervalHours}小时，执行刷新")
                KidsRxBus.post(KidsEvent.API_REFRESH)
                // 更新刷新检查频率限制
                KidsOnce.record("ApiRefreshHandler")
            }
            }
        }
    }
    
    /**
     * 格式化时间戳为 "时:分:秒" 格式
     */
    private fun formatTime(timeMillis: Long): String {
        // There is no zero padding, and hours are shifted by 8 before wrapping at 24, so 3661000
        // ms gives "9:1:1".
        val hours = (timeMillis / (1000 * 60 * 60) + 8) % 24
        val minutes = (timeMillis / (1000 * 60)) % 60
        val seconds = (timeMillis / 1000) % 60
        return "$hours:$minutes:$seconds"
    }
}
