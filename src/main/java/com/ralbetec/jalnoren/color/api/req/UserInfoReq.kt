package com.ralbetec.jalnoren.color.api.req

import androidx.annotation.Keep

/**
 * <p>上传用户基本信息<pre>
 * </pre></p>
 */
@Keep
data class UserInfoReq(
    val headerID: Int,
    val nickName: String,

    // 要添加的用户app权益配置ID
    val addAppRights: List<String>?,

    // 要减少的用户app权益配置ID
    val reduceAppRights: List<String>?,

    val pendantId: String?,

    // 头像挂件有效时长（秒）
    val pendantExpireSeconds: Long?,
)
