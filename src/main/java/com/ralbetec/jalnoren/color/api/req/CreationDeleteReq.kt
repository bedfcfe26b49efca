package com.ralbetec.jalnoren.color.api.req

import androidx.annotation.Keep

/**
 * <p>删除用户创建的数据<pre>
 * </pre></p>
 */
@Keep
data class CreationDeleteReq(
    val publishID: String,
)
