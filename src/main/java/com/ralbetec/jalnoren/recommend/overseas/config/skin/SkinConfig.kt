package com.ralbetec.jalnoren.recommend.overseas.config.skin

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @Desc:皮肤配置
 *
 * */
@Keep
data class SkinConfig(
    //皮肤列表
    @SerializedName("skinList")
    val skinList: List<SkinFileBean>?
)
