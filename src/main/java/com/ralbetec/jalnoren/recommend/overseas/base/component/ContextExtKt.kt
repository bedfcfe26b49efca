package com.ralbetec.jalnoren.recommend.overseas.base.component

import android.content.Context
import android.content.res.Configuration
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LanguageInfoUtil

/**
 * A context whose resources use the app's language (LanguageInfoUtil.getAppLocale) instead of the
 * system's; App wraps its base context with it.
 */
fun Context.toAppContext(): Context {
    val config = Configuration(resources.configuration)
    config.setLocale(LanguageInfoUtil.getAppLocale())
    return createConfigurationContext(config)
}

/**
 * Puts the app's language into this context's own resources, for contexts created by the system
 * (activities not built on the locale-aware base classes, and the application).
 */
@Suppress("DEPRECATION")
fun Context.setupContext() {
    val config = Configuration(resources.configuration)
    config.setLocale(LanguageInfoUtil.getAppLocale())
    resources.updateConfiguration(config, resources.displayMetrics)
}
