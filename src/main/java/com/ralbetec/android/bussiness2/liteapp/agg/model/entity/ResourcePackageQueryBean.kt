/*
 * Immutable holder for a resource package query: a required list of package info beans, an
 * optional type code, and integer fields with defaults.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.entity

import androidx.annotation.Keep

@Keep
data class ResourcePackageQueryBean(

    val PackageResultList: List<ResourcePackageInfoQueryBean>,
    val ResourceTypeCode: String? = null,
    val GECocos2DVerID: Int = 0,
    val GEUnity2D: Int = 0,
    val GEUnity3D: Int = 0,
    val IsReadDefaultLang: Int = 1
)
