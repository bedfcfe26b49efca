/*
 * Host operations the lite-app module calls: an enabled flag, raw sound playback, toasts, and a
 * parent-gate check that reports through a result callback.
 */
package com.ralbetec.android.business2.liteapp.base.callback.graft

import android.app.Activity
import com.ralbetec.android.business2.liteapp.base.callback.OnGameParentCheckResult

interface IAggBusinessService {

    fun isEnabled():Boolean

    fun playRawSound(rawId: Int)

    fun showToast(text:String, duration: Int)

    fun checkParentGate(activity: Activity, type:Int, tip:String, result: OnGameParentCheckResult)
}
