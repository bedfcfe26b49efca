/*
 * Nullable response shape for one resource entry, which ResourceInfoBean.fromResourceInfoRes turns
 * into its non-null form.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.entity

import androidx.annotation.Keep

@Keep
data class ResourceInfoRes(
    val packageID: String?,
    val packageIdent: String?,
    val packageScence: String?,
    val resourceTypeCode: String?,
    val isHidden: Int,
    val isForcedUpdate: Int,
    val langFileInfo: LangFileInfoRes?,
    val packageFileInfo: PackageFileInfoRes?,
)
