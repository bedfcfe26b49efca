/*
 * Holds a new-fans count and the list of new fans, each with a user id and a nickname; both
 * classes override toString to print their fields.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep

@Keep
class NewFansMsgResp {
    var newFansCount: Int = 0
    var fans: List<Fans> = emptyList()
    override fun toString(): String {
        return "NewFansMsgResp(newFansCount=$newFansCount, fans=$fans)"
    }

    @Keep
    class Fans {
        var userID = 0
        var nickName = ""
        override fun toString(): String {
            return "Fans(userID=$userID, nickName='$nickName')"
        }


    }
}
