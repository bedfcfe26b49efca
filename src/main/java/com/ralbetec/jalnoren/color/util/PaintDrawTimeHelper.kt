/*
 * Times work on one drawing, keyed by theme and drawing id, and persists the running total under
 * SpKeyColor.PaintTime. start stores the activity and ids, then resume launches a coroutine that
 * ticks each second while the activity is RESUMED, raising both counters and saving the total.
 * pause cancels that coroutine.
 */
package com.ralbetec.jalnoren.color.util

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoren.color.utils.kt.cancelSafely
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.clearExtraValue
import com.jalnoren.color.utils.sp.getAsync
import com.jalnoren.color.utils.sp.setAsync
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PaintDrawTimeHelper : IColorLog {

    /**
     * Held weakly so the singleton does not keep a finished activity alive; once it is cleared,
     * resume launches nothing.
     */
    private var activityRef: WeakReference<AppCompatActivity>? = null
    private var themeId: String? = null
    private var drawId: String? = null

    /**
     * Only resetSessionSeconds zeroes this; pause and resume keep counting from its last value.
     */
    var sessionSeconds = 0L   // 当前主题作画会话时长
        private set
    /**
     * Reloaded from storage each time the activity reaches RESUMED, so it follows what was last
     * saved.
     */
    private var totalSeconds = 0L     // 该作品累计作画时长

    private var timerJob: Job? = null

    private fun isReadyToRecord() = !themeId.isNullOrEmpty() && !drawId.isNullOrEmpty()

    fun start(activity: AppCompatActivity, themeId: String, drawId: String) {
        activityRef = WeakReference(activity)
        this.themeId = themeId
        this.drawId = drawId
        resume()
    }

    fun getSavedSeconds(themeId: String, drawId: String): Int {
        return KidsSpUtil.get<Long>(
            SpKeyColor.PaintTime,
            buildKey(themeId, drawId),
        ).toInt()
    }

    fun pause() {
        log("暂停计时，%s > %s秒", buildKey(themeId, drawId), totalSeconds)
        // Cancels the whole job, so ticking stays off after the activity resumes until resume or
        // start is called again.
        timerJob.cancelSafely()
    }

    fun resetSessionSeconds() {
        synchronized(this) { sessionSeconds = 0 }
    }

    fun clearAccumulated(themeId: String, drawId: String) {
        val key = buildKey(themeId, drawId)
        log("清除计时累积，%s", key)
        SpKeyColor.PaintTime.clearExtraValue(key)
    }

    fun resume() {
        timerJob.cancelSafely()

        timerJob = activityRef?.get()?.lifecycleScope?.launch {
            // Leaving RESUMED cancels this block and returning reruns it, which reloads the total
            // before counting.
            activityRef?.get()?.lifecycle?.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                withContext(Dispatchers.Default) {
                    if (isReadyToRecord()) {
                        val key = buildKey(themeId, drawId)
                        totalSeconds = SpKeyColor.PaintTime.getAsync<Long>(key) ?: 0L
                        log("启动或恢复计时，%s > %s秒", key, totalSeconds)
                    }
                    // Counting starts a full second after entering RESUMED, so shorter stays add
                    // nothing.
                    delay(1000)
                    while (true) {
                        synchronized(this@PaintDrawTimeHelper) { sessionSeconds++ }
                        totalSeconds++
                        saveTotalTime(totalSeconds)
                        delay(1000)
                    }
                }
            }
        }
        timerJob?.invokeOnCompletion {
            le("取消计时，已经累计 %s秒", totalSeconds)
        }
    }

    /**
     * Null ids are printed as text; themeId t1 and drawId d2 give the key t1_d2.
     */
    private fun buildKey(themeId: String?, drawId: String?) = "${themeId}_$drawId"

    private suspend fun saveTotalTime(time: Long) {
        if (!isReadyToRecord()) {
            return
        }
        val key = buildKey(themeId, drawId)
        if (time % 30 == 0L) {
            // 每半分钟输出一次日志
            log("记录主题时长， %s > %s秒（30s输出日志）", key, time)
        }
        SpKeyColor.PaintTime.setAsync(key, time)
    }

    override fun subTag(): String = "计时"
}
