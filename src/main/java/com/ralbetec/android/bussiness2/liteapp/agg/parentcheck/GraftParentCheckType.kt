package com.ralbetec.android.bussiness2.liteapp.agg.parentcheck

/**
 * 家长验证类型
 */
object GraftParentCheckType {
}
