package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Description: 事件上报-阅读数据
 */
@Keep
data class ReadData(

    //阅读时长（秒）
    @SerializedName("ReadSecond")
    var readTime: Int = 0,

    //滑动次数
    @SerializedName("ScrollCount")
    var scrollCount: Int = 0,

    //翻页次数
    @SerializedName("PageNo")
    var pagingCount: Int = 0,

    //是否读完
    @SerializedName("State")
    var state: String = "",

    //退出上报
    @SerializedName("ExitSecond")
    var exitSecond: Int = 0
)
