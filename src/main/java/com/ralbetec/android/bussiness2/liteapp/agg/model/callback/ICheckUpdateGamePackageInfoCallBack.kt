/*
 * Receives the update-check result, or null when the check failed or returned nothing.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.callback

import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.GameUpdateInfoBeanResponse

internal interface ICheckUpdateGamePackageInfoCallBack {
    fun onResult(resourceInfoListRes: GameUpdateInfoBeanResponse?)

}
