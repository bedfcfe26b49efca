package com.ralbetec.android.gameprotocol.interfaces

import com.ralbetec.android.gameengine.base.business.ifs.IService

/**
 * 通用服务定义接口
 */
interface IUtilRouteService : IService {

    /**
     * Notch height in pixels.
     */
    fun getNotchSize(): Int

    /**
     * Shows a toast on the main thread.
     */
    fun showToast(content:String)

    /**
     * Whether the screen has a notch.
     */
    fun hasNotch():Boolean

    /**
     * Whether the game should limit its memory use (the host decides).
     */
    fun needLimitMemoryUsage():Boolean

    /**
     * 获取可用内存
     */
    fun getAvailMemory():Long

    /**
     * 获取设备总内存
     */
    fun getTotalMemory():Long

    /**
     * 获取当前网络状态
     */
    fun getNetworkType():String

    /**
     * 获取目标值与当前可用空间的差值
     * @param size 目标值，单位是byte
     * @return 当前可用存储空间与目标值差值
     */
    fun getSDAvailableSizeByte(size:Long):Long

    /**
     * 图片压缩
     * @param sourceImagePath 图片sd路径
     * @param scale 缩放处理
     */
    fun imageScaleByPercentage(sourceImagePath: String?, desImagePath: String?, scale: Float): Boolean
}
