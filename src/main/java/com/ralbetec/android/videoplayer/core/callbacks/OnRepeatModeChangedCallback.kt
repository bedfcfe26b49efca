package com.ralbetec.android.videoplayer.core.callbacks

/**
 * 循环模式变化回调接口
 */
interface OnRepeatModeChangedCallback {
}
