/*
 * Describes one community work in detail: author identity, the cover image and its size, the like
 * count and the users who liked it. It also carries an optional work type, a follow flag, a
 * pendant id and an account id.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.data.bean.CommunityMsgUserBean

@Keep
data class CommunityDetailResp(
    val id: String,
    val userID: Int,
    val nickName: String,
    val paintID: String?,
    val deviceID: String?,
    val headerID: Int,
    val coverUrl: String,
    val likeNum: Long,
    val coverWidth: Int,
    val coverHeight: Int,
    val likeUsers: List<CommunityMsgUserBean>,
    val diyType: Int = 0, //作品类型
    val isMyFollow: Int = 0, //是否关注 0:否 1:是
    val pendantID:String? = "",//头像挂件id
    val accountID:String? = ""//用户id

) {

}
