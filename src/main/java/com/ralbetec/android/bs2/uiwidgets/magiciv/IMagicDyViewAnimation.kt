/*
 * Lets a dynamic image view accept an AnimCallback for playback events.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

/**
 * describe： 动态图片播放操作逻辑
 *
 */

interface IMagicDyViewAnimation {
    fun setAnimCallback(callback: AnimCallback?)
}
