/*
 * Callbacks for animation playback: start, frame updates, cancel, completion and repeats.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

/**
 * describe： 动画播放回调
 *
 */

interface AnimCallback {
    fun onStart()

    fun onUpdate(progress: Int, fps: Double)

    fun onCancel()

    fun onComplete()

    fun onRepeat()
}
