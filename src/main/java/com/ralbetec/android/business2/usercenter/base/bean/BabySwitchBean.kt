/*
 * Keep-annotated data class pairing a BabyType-marked type code with a baby ID.
 */
package com.ralbetec.android.business2.usercenter.base.bean

import androidx.annotation.Keep

@Keep
data class BabySwitchBean(
    @BabyType var babyType: Int,
    var babyID: Long
)
