package com.ralbetec.jalnoren.color.data.item

import com.ralbetec.jalnoren.color.api.bean.FollowUserBean
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum

data class CommunityUserItem(
    val userId: Int,
    val nickname: String,
    val deviceId: String,
    val header: AvatarDataEnum,
    val isFollow: Boolean,
    val isMutual: Boolean,
    val pendantID: String,
    val isAppRight: Int,
    val accountID: String,
){
    companion object{
        /**
         * Only an exact 1 maps to true, and any other value gives false. isAppRight is kept as the
         * raw Int. headerID is mapped through AvatarDataEnum.findById.
         */
        fun fromBean(bean: FollowUserBean): CommunityUserItem {
            return CommunityUserItem(
                userId=bean.userID,
                nickname=bean.nickName,
                deviceId=bean.deviceID,
                header= AvatarDataEnum.findById(bean.headerID),
                isFollow=bean.isMyFollow==1,
                isMutual=bean.isMutual==1,
                pendantID=bean.pendantID,
                isAppRight=bean.isAppRight,
                accountID=bean.accountID,
            )
        }
    }
}
