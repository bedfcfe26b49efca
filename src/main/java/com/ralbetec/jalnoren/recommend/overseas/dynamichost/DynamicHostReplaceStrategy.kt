/*
 * Contract for computing the URL that an intercepted request is actually sent to.
 */
package com.ralbetec.jalnoren.recommend.overseas.dynamichost

import okhttp3.HttpUrl
import okhttp3.Interceptor

/**
 * Description: 替换策略类
 */
interface DynamicHostReplaceStrategy {
    fun rewriteUrl(chain: Interceptor.Chain): HttpUrl
}
