package com.ralbetec.jalnoren.recommend.overseas.config.customer

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 联系客服配置
 */
@Keep
data class CustomerServiceConfig(

    //在线客服接入地址
    @SerializedName("contactTargetUrl")
    val contactTargetUrl: String,

    /**
     * 获取消息接口地址
     */
    @SerializedName("msgInterfaceUrl")
    val msgInterfaceUrl: String
)
