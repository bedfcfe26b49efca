package com.ralbetec.jalnoren.color.api.req

import androidx.annotation.Keep

/**
 * <p>上传用户创作<pre>
 * </pre></p>
 */
@Keep
class CreationPublishReq(

    val nickName: String,

    val headerID: Int,

    val categoryType: Int,

    val paintID: String,

    val coverUrl: String,

    val coverWidth: Int,

    val coverHeight: Int,

    val duration: Int,
    val diyType: Int = 0,  // 是否是DIY(0代表自由涂鸦，1代表编号模式)：默认为自由涂鸦
)
