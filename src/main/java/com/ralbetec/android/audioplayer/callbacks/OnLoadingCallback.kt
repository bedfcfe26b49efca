package com.ralbetec.android.audioplayer.callbacks

/**
 * Unlike onLoadingChanged, listeners also learn whether playback will follow the buffering.
 */
fun interface OnLoadingCallback {
    /**
     * 播放loading状态
     *
     * @param isLoading                     是否处于Loading状态
     * @param isPlaying                     当前播放器是否将会在缓冲完毕后进行播放
     */
    fun onLoading(isLoading: Boolean, isPlaying: Boolean)
}
