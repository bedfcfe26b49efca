/*
 * Detects the graft process by its name and ends the game either now or after a delay on the UI
 * thread.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.ext

import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.ProcessUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.graft.BBGraftManagerImpl

fun isGraftProcess(): Boolean{
    // A null process name counts as not graft.
    return ProcessUtils.getCurrentProcessName()?.contains("graft_main") ?: false
}

/**
 * 延迟 200ms 通知 GraftApp 结束游戏
 */
fun exitGameDelayed() {
    Utils.runOnUiThreadDelayed({ exitGameNow() }, 200L)
}

fun exitGameNow() {
    L.d("AntiAddictionTimeManager", "通知GraftApp结束游戏")
    BBGraftManagerImpl.getInstance().exit()
}
