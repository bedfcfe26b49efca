/*
 * Wraps a response list of resource entries, where both the list and its items may be null.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.entity

import androidx.annotation.Keep

@Keep
class ResourceInfoListRes {
    var packageFileResultList: List<ResourceInfoRes?>? = null
}
