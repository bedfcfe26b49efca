/*
 * Query parameters for a resource package lookup, where only the ident lacks a non-null default.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.entity

import androidx.annotation.Keep

@Keep
data class ResourcePackageInfoQueryBean(
    val PackageIdent: String? = null,
    val CategoryID: Int = 2,
    val VerID: Int = 100000,
    val Lang: String = "zh"
)
