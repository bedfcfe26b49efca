package com.ralbetec.jalnoren.recommend.overseas.config.miniprogram

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 只能模式配置
 *
 */
@Keep
data class SelfProgramConfig(

    //游戏防沉迷配置
    val gcConfig: GcConfig?,

    //加载超时时间
    val timeOutConfig: TimeOutConfig?,

    //低端机拦截配置(0:关闭，1:打开)
    @SerializedName("interceptLowendDevices")
    val interceptLowEndDevices: Int
) {
    /**
     * 低端机是否拦截
     */
    fun isInterceptLowEndDevices() = interceptLowEndDevices == 1
}
