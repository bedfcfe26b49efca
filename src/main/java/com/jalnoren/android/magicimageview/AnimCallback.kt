/*
 * Receives start, pause, repeat, cancel, completion and progress events from a dynamic-image
 * animation.
 */
package com.jalnoren.android.magicimageview

/**
 * 动画回调
 *
 */
interface AnimCallback {

    fun onStart()

    fun onPause()

    fun onRepeat()

    fun onCancel()

    fun onComplete()

    /**
     * 更新动画
     *
     * @param percent 动画进度
     */
    fun onUpdate(step: Int, percent: Double)
}
