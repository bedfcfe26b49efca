/*
 * Persists one row per table, keyed by a non-null unique tableId, holding integer version, counter
 * and type fields plus a Long date.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.bean

import com.ralbetec.android.db.annotation.Column
import com.ralbetec.android.db.crud.DBSupport

data class TableScreenDataBean(
    @Column(nullable = false, unique = true) val tableId: String,
    val verId: Int,
    val showTimes: Int,
    val dayShownTimes: Int,
    val type: Int,
    val date: Long
) : DBSupport()
