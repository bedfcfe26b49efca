/*
 * Runs the host rules in order, either over an intercepted request or over a plain URL string. For
 * requests, the first rule that claims the URL wins and later rules are skipped.
 */
package com.ralbetec.jalnoren.recommend.overseas.dynamichost.stragey

import com.ralbetec.jalnoren.recommend.overseas.dynamichost.DynamicHostReplaceStrategy
import okhttp3.HttpUrl
import okhttp3.Interceptor

class DefaultHostReplaceStrategy : DynamicHostReplaceStrategy {
    private val rules: List<CommonHostPlaceRule> = listOf(
        CommonHostPlaceRule()
    )

    override fun rewriteUrl(chain: Interceptor.Chain): HttpUrl {
        val request = chain.request()
        val originUrl = request.url
        val newUrlBuilder = originUrl.newBuilder()

        for (rule in rules) {
            if (rule.applyHostReplacement(originUrl, newUrlBuilder)) {
                break
            }
        }
        return newUrlBuilder.build()
    }

    fun rewriteWithRules(originUrl: String): String {
        for (rule in rules) {
            val newUrl = rule.rewriteOriginUrl(originUrl)
            // rewriteOriginUrl returns its input when nothing matches, so for any non-empty URL
            // the first rule's result is returned.
            if (newUrl.isNotEmpty()) {
                return newUrl
            }
        }
        return originUrl
    }
}
