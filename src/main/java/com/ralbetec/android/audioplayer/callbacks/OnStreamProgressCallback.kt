package com.ralbetec.android.audioplayer.callbacks

/**
 * Duration comes with every update, so progress is position / duration. For example, 30000 of
 * 120000 is 25%.
 */
fun interface OnStreamProgressCallback {
    /**
     * @param position 当前进度
     * @param duration 总时长
     */
    fun onStreamProgress(position: Long, duration: Long)
}
