/*
 * Animation controls shared by dynamic views: an event callback and an autoplay switch.
 */
package com.jalnoren.android.magicimageview

/**
 * 动态图动画接口
 *
 */
interface IMagicDyViewAnimation {

    fun setAnimCallback(callback: AnimCallback?)

    fun setAutoPlay(autoPlay: Boolean)

}
