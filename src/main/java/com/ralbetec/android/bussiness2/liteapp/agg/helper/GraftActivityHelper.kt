/*
 * Counts resumed graft activities in one AtomicInteger, so the rest dialog can tell whether it may
 * show. The count also brackets play time with analysis calls: going from 0 to 1 sends
 * onStartToAnalysis, and going back to 0 reports play time and then sends onStopToAnalysis. The
 * root activity's create and destroy both reset the count.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.helper

import com.ralbetec.android.base.util.L
import com.ralbetec.android.bussiness2.liteapp.agg.AggAppReport
import java.util.concurrent.atomic.AtomicInteger

/**
 * Graft 界面层生命周期工具
 * 记录可见的 Graft Activity 数量，用于控制防沉迷弹窗的显示
 */
object GraftActivityHelper {

    private val tag = "GraftActivityHelper"
    private val resumedCount = AtomicInteger(0)

    fun onGraftActivityResume() {
        resumedCount.incrementAndGet()
        L.d(tag, "onGraftActivityResume: ${resumedCount.get()}")
        // Fires only on the first resume; with two activities resumed, the second one sees 2 and
        // sends nothing.
        if (resumedCount.get() == 1) {
            GraftIPCHelper.onStartToAnalysis("com.jalnoren.fake.activity")
        }
    }

    fun onGraftActivityPause() {
        resumedCount.decrementAndGet()
        L.d(tag, "onGraftActivityPause: ${resumedCount.get()}")
        if (resumedCount.get() == 0) {
            // 上报游戏时间
            AggAppReport.reportPlayTime(AggAppReport.currentGameBean, System.currentTimeMillis())
            GraftIPCHelper.onStopToAnalysis("com.jalnoren.fake.activity")
        }
    }

    fun hasResumedActivity(): Boolean = resumedCount.get() > 0

    /**
     * 重置 resumedCount
     */
    fun onGraftRootActivityCreate() {
        L.d(tag, "onGraftRootActivityCreate: 0")
        resumedCount.set(0)
    }

    /**
     * 若计数未归零，补发 onStopToAnalysis，然后重置计数
     */
    fun onGraftRootActivityDestroy() {
        L.d(tag, "onGraftRootActivityDestroy: 0")
        if (resumedCount.get() != 0) {
            GraftIPCHelper.onStopToAnalysis("com.jalnoren.fake.activity")
        }
        resumedCount.set(0)
    }
}
