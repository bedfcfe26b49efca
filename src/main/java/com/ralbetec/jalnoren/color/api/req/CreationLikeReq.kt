/*
 * A single-use payload; source falls back to 0 when the caller omits it.
 */
package com.ralbetec.jalnoren.color.api.req

import androidx.annotation.Keep

@Keep
data class CreationLikeReq(
    val publishID: String,
    val nickName: String,
    val headerID: Int,
    val source: Int = 0,
)
