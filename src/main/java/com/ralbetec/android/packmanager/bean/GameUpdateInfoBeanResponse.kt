/*
 * Response wrapper whose packageInfoList defaults to null, exposed to Java as a plain field
 * through @JvmField.
 */
package com.ralbetec.android.packmanager.bean

import androidx.annotation.Keep
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameUpdateInfoBean
import kotlin.jvm.JvmField

@Keep
class GameUpdateInfoBeanResponse {
    @JvmField
    var packageInfoList:List<GameUpdateInfoBean>?=null
}
