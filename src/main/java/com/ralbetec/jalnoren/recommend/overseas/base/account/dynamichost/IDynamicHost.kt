/*
 * Contract for something that supplies a host and accepts an email and a suffix.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.account.dynamichost

interface IDynamicHost {
    fun getHost(): String
    fun setSuffix(suffix:String)
    fun setEmailWithSuffix(email: String, suffix: String)
    fun setEmail(email: String)
}
