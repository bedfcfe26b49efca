package com.ralbetec.android.gameprotocol.interfaces

import com.ralbetec.android.gameengine.base.business.ifs.IService

/**
 * 通用服务定义接口
 */
interface IUtilRouteService : IService {

    /**
     * Version code of the host app as an Int.
     */
    fun getNotchSize(): Int

    /**
     * 复制到剪切板
     */
    fun showToast(content:String)

    /**
     * 是否连接wifi
     */
    fun hasNotch():Boolean

    /**
     * 获取存储空间状态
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
