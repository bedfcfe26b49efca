/*
 * Response wrapper for ServiceGameInfoBean packages; the list defaults to null, so callers must
 * handle its absence.
 */
package com.ralbetec.android.packmanager.bean

import androidx.annotation.Keep
import com.ralbetec.android.gameengine.base.packagemanager.bean.ServiceGameInfoBean
import kotlin.jvm.JvmField

@Keep
class ServiceGameInfoBeanResponse {
    @JvmField
    var packageList:List<ServiceGameInfoBean>?=null
}
