/*
 * True for any non-empty region code except cn, ignoring case.
 */
package com.ralbetec.jalnoren.recommend.overseas.dynamichost

fun String.isOverseasCode(): Boolean {
    return this.isNotEmpty() && !"cn".equals(this, ignoreCase = true)
}
