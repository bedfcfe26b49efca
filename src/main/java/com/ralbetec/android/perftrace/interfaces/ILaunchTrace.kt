/*
 * Declares the hooks a launch tracer receives from Application and Activity lifecycle callbacks,
 * plus init, which supplies a context and a sampling rate.
 */
package com.ralbetec.android.perftrace.interfaces

import android.app.Activity
import android.content.Context

/**
 * 启动耗时计算相关接口
 */
interface ILaunchTrace {

    fun onAppAttachBaseContextBegin()

    fun onAppAttachBaseContextEnd()

    fun onAppCreateEnd()

    fun onActivityCreate(activity: Activity)

    fun onActivityStart(activity: Activity)

    fun onActivityResume(activity: Activity)

    fun onActivityRestart(activity: Activity)

    fun onActivityStop(activity: Activity)

    fun init(context: Context, samplingRate: Float)
}
