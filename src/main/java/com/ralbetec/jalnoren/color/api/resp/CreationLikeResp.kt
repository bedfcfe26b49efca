/*
 * Holds a single like count for a creation, stored as a Long.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep

@Keep
data class CreationLikeResp(
    val likeNum: Long
)
