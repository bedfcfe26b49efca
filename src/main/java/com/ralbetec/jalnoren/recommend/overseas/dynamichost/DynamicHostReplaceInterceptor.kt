/*
 * Rewrites each outgoing OkHttp request to the URL chosen by the injected strategy, keeping its
 * method, headers and body, and then passes it down the chain.
 */
package com.ralbetec.jalnoren.recommend.overseas.dynamichost

import okhttp3.Interceptor
import okhttp3.Response

class DynamicHostReplaceInterceptor(private val replaceStrategy: DynamicHostReplaceStrategy) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        //重写后的url
        val rewritedUrl = replaceStrategy.rewriteUrl(chain)
        val request = chain.request().newBuilder().url(rewritedUrl).build()
        return chain.proceed(request)
    }
}
