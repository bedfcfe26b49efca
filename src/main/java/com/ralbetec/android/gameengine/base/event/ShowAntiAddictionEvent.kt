package com.ralbetec.android.gameengine.base.event

/**
 *  防沉迷开始事件：游戏进程收到防沉迷提示（时长、休息、夜间等），需要弹出家长验证
 */
class ShowAntiAddictionEvent(val antiAddictionType: String)
