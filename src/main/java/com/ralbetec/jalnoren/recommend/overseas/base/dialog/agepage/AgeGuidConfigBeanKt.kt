/*
 * Opens the home page configured for the current age level, routing through RouterParse with an
 * AreaConfig built from the module code. Nothing happens if the context is null, the list is null
 * or empty, no entry matches, or the matched path is empty.
 */
@file:JvmName("AgeGuidConfigBeanKt")

package com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage

import android.content.Context
import android.text.TextUtils

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route.RouterParse
import com.ralbetec.jalnoren.recommend.overseas.config.pagepath.IndexPagePathConfig

// 按当前年龄分级找到对应的首页配置并跳转
fun List<IndexPagePathConfig>?.openIndexPageByAge(context: Context?, moduleCode: String) {
    context ?: return
    if (this == null || this.isEmpty()) {
        return
    }

    // The match is plain string equality with the stored level, so level 5 pairs only with a
    // userType of "5". The first match wins, and later duplicates are ignored.
    val config = this.firstOrNull {
        it.userType == AgePageHelper.getAgeLevel().toString()
    }
    if (config != null && !TextUtils.isEmpty(config.indexPagePath)) {
        val areaConfig = AreaConfig(moduleCode, moduleCode)
        RouterParse.route(context, config.indexPagePath, areaConfig)
    }
}
