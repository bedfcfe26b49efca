/*
 * Models one user search result. fromUserInfo maps a UserInfoResp into display-ready fields,
 * colouring in red any text that exactly matches the search keyword. Both the nickname and the ID
 * label are built with SpannableStringBuilder and frozen into SpannedString.
 */
package com.ralbetec.jalnoren.color.ui.activity.search.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import com.ralbetec.jalnoren.color.api.resp.UserInfoResp
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum

/**
 * 搜索到的用户信息
 */
data class SearchUserItem(
    val avatar: AvatarDataEnum,
    val nickname: CharSequence,
    val userId: Int,
    val userIdString: CharSequence,
    val openId: String,
    val pendantID: String?,
    val accountID: String?
) {
    companion object {
        /**
         * openId is filled from the response's deviceID, and avatar is resolved through
         * AvatarDataEnum.findById.
         */
        fun fromUserInfo(userInfo: UserInfoResp, keyword: String) = SearchUserItem(
            avatar = AvatarDataEnum.findById(userInfo.headerID),
            nickname = SpannableStringBuilder().apply {
                append(userInfo.nickName)
                // Only a whole-string match is coloured. Keyword "Amy" colours all of "Amy",
                // covering 0 to 3, but leaves "Amy2" plain.
                if (keyword == userInfo.nickName) {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFF5D5E")),
                        0,
                        keyword.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }.let { SpannedString.valueOf(it) },
            userId = userInfo.userID,
            userIdString = SpannableStringBuilder().apply {
                append("User ID:")
                // start is taken after the 8-character "User ID:" prefix. For user 123 searched as
                // "123", the span covers 8 to 11.
                val start = length
                append(userInfo.userID.toString())
                if (keyword == userInfo.userID.toString()) {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFF5D5E")),
                        start,
                        start + keyword.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }.let { SpannedString.valueOf(it) },
            openId = userInfo.deviceID,
            pendantID = userInfo.pendantID,
            accountID = userInfo.accountID
        )
    }
}
