/*
 * Builds a coroutine block that, when run, passes both logo URLs to the callback.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend

import kotlinx.coroutines.CoroutineScope

fun notifyLogoUrls(callback: (String, String) -> Unit, logoDynUrl: String, logoStaticUrl: String): suspend CoroutineScope.() -> Unit = {
    callback(logoDynUrl, logoStaticUrl)
}
