package com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean

/**
 * duration here is an Int, unlike the Long millisecond duration in AudioDetailBean.
 */
data class AudioPlayUrlBean(
    val canRetry:Int,//是否重试 1-可以重试 0-不能重试
    val policyId:Int,//策略id
    val rate:Int,//比特率
    val url:String,//port+isPlayUrl
    val lang:String,//语言
    val duration:Int,//时长

    ) {
}
