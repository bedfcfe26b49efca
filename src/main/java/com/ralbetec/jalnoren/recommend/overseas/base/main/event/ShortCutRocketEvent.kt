/*
 * Sealed singletons that tell the shortcut rocket to show, hide or scroll; they carry no state.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.event

/**
 * 快捷入口Rocket的显示、隐藏和滚动事件
 */
sealed class ShortCutRocketEvent {
    object Visible : ShortCutRocketEvent()
    object Gone : ShortCutRocketEvent()
    object Scroll : ShortCutRocketEvent()
}
