/*
 * Describes one animation to load: tag, path, play count with -1 looping, progress and a hardware
 * flag.
 */
package com.jalnoren.android.magicimageview

/**
 * Lottie图片数据模型
 *
 */
data class DyImgData(
    val tag: String,
    val path: String,
    val repeatCount: Int = -1,// 重复次数 -1：一直播放
    val progress: Float = 0F,
    val isUseHardwareAcceleration: Boolean = true
) {
    companion object
}
