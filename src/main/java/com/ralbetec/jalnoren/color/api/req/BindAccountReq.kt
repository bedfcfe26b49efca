/*
 * Carries one account id; @Keep stops R8 from removing or renaming it.
 */
package com.ralbetec.jalnoren.color.api.req

import androidx.annotation.Keep

@Keep
data class BindAccountReq(
    val bindAccountID: String,  // 被绑定的账户id
)
