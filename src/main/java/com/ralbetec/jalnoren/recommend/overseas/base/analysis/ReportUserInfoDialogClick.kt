package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import android.text.TextUtils

/**
 * @param operation 操作
 * @param age 年龄
 * @param gender 性别
 * @param interest 兴趣
 */
fun userInfoDialogClick(
    operation: String,
    age: String?,
    gender: String?,
    interest: String?
) {
    val map = EventsReporter.baseMap
    map["Operation"] = operation
    // TextUtils.isEmpty is true for null as well as "", so the !! below can't throw, and blank
    // fields leave their key out.
    if (!TextUtils.isEmpty(age)) {
        map["Age"] = age!!
    }
    if (!TextUtils.isEmpty(gender)) {
        map["Gender"] = gender!!
    }
    if (!TextUtils.isEmpty(interest)) {
        map["Interest"] = interest!!
    }
    EventsReporterManager.reportSingleEvent("用户信息收集", map)
}
