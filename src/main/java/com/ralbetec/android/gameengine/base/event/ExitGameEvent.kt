package com.ralbetec.android.gameengine.base.event

/**
 *  退出游戏事件
 */
class ExitGameEvent
