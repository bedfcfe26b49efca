package com.ralbetec.android.gameengine.base.event

/**
 *  防沉迷失败事件
 */
class AntiAddictionFailEvent
