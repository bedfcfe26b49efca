/*
 * Update request body holding the package entries, a resource type code and engine fields
 * defaulting to zero.
 */
package com.ralbetec.android.packmanager.bean

import androidx.annotation.Keep

@Keep
data class GameUpdateInfoBeanRequest(
    var packageResultList:List<GameUpdataRequestBean>?=null,
    var ResourceTypeCode:String?=null,
    var GECocos2DVerID:Int=0,
    var GEUnity2D:Int=0,
    var GEUnity3D:Int=0
)
