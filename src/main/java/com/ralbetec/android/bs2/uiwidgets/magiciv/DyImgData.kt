/*
 * Describes one animated image to load: its path, its play count (zero or less loops), whether it
 * autoplays, its progress and hardware acceleration.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

import androidx.annotation.FloatRange

/**
 * describe： 动态图数据
 *
 */
data class DyImgData(

    //标识
    val tag: String,
    //路径，可能是本地，可能是网络
    val path: String,
    //播放次数，<=0循环播放，1播放1次，2播放2次，以此类推
    val repeatCount: Int = -1,
    //进入页面自动播放
    val isAutoPlay: Boolean = true,
    //图片的进度，基本用不到
    @FloatRange(from = 0.0, to = 1.0)
    val progress: Float = 0f,
    //是否使用硬件加速
    val isUseHardwareAcceleration: Boolean = true
) {
    companion object
}
