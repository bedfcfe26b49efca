package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep

/**
 * 搜索用户接口响应
 * 
 */
@Keep
data class SearchUserResp(
    val userInfos: List<UserInfoResp>
)
