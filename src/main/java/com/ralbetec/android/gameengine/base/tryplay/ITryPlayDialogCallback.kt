package com.ralbetec.android.gameengine.base.tryplay

/**
 * 试玩弹窗回调。
 */
interface ITryPlayDialogCallback
