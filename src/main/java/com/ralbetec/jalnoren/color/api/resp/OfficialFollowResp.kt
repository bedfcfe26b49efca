/*
 * Holds one officially recommended user to follow; every field starts at zero or empty.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep

/**
 * 官方推荐关注用户
 *
 * */
@Keep
class OfficialFollowResp {

    val headerID: Int = 0

    val nickName: String = ""

    val isSuccess: Int = 0

    val userID: Int = 0
}
