package com.ralbetec.android.gameengine.base.event

/**
 *  防沉迷结束事件：对应类型的防沉迷提示已结束，关闭家长验证
 */
class HideAntiAddictionEvent(val antiAddictionType: String)
