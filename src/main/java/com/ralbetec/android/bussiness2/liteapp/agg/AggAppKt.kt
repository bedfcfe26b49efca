/*
 * Gives global access to the registered aggregate app, or null when it is not an `AggApp`.
 */
@file:JvmName("AggAppKt")

package com.ralbetec.android.bussiness2.liteapp.agg

import com.ralbetec.android.business2.liteapp.base.BbLiteApp

/**
 * 获取当前的聚合App实例，不是AggApp时返回null
 *
 */
fun getAggApp(): AggApp? {
    return BbLiteApp.Assists.getAggApp() as? AggApp
}
