/*
 * Reports new messages; hasNewMessage needs flag 1 and a positive count, so flag 1 with count 0
 * gives false.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep

@Keep
data class MessageNewResp(val hasNew: Int, val newMsgCount: Int) {

    val hasNewMessage: Boolean
        get() = hasNew == 1 && newMsgCount > 0
}
