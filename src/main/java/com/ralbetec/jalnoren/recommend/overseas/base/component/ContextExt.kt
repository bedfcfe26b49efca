package com.ralbetec.jalnoren.recommend.overseas.base.component

import android.content.Context
import android.content.res.Configuration
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LanguageInfoUtil

/**
 * 按应用语言包装 Context，用于 attachBaseContext
 */
fun Context.wrapContext(): Context {
    val config = Configuration(resources.configuration)
    config.setLocale(LanguageInfoUtil.getAppLocale())
    return createConfigurationContext(config)
}

/**
 * 把应用语言写入这个 Context 的资源配置
 */
@Suppress("DEPRECATION")
fun Context.setupContext() {
    val config = resources.configuration
    config.setLocale(LanguageInfoUtil.getAppLocale())
    resources.updateConfiguration(config, resources.displayMetrics)
}
