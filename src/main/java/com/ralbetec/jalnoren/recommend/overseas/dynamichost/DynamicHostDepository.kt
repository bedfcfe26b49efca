package com.ralbetec.jalnoren.recommend.overseas.dynamichost

import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.jalnoren.recommend.overseas.base.account.dynamichost.IDynamicHost

/**
 * Singleton holding the current domain suffix in memory and in the "recommend_domain_sp" store,
 * plus a cache of suffixes per email.
 */
class DynamicHostDepository private constructor() : IDynamicHost {
    companion object {
        private const val SP_KEY = "recommend_domain_sp"
        private const val KEY_SUFFIX = "recommend_domain_suffix"
        private const val KEY_PREFIX_EMAIL = "account_domain_suffix|"

        // Not named "instance": its delegated getter would clash with getInstance() on the JVM.
        private val lazyInstance: DynamicHostDepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DynamicHostDepository()
        }

        fun getInstance(): DynamicHostDepository {
            return lazyInstance
        }
    }

    private val model by lazy { DynamicHostModel() }
    var domainSuffix = ""
        private set

    init {
        // Restores the last saved suffix so hosts can be rewritten before any request completes;
        // empty when nothing was saved.
        domainSuffix = SpUtil.getNamed(SP_KEY).getString(KEY_SUFFIX, "")
    }

    /**
     * Memory and storage are updated together because getHost reads the field while
     * loadSavedSuffix reads storage.
     */
    override fun setSuffix(suffix: String) {
        domainSuffix = suffix
        val sp = SpUtil.getNamed(SP_KEY)
        sp.putString(KEY_SUFFIX, suffix)
        L.d("DynamicHostDepository", "更新域名后缀：$suffix")
    }

    override fun getHost(): String {
        return domainSuffix
    }

    /**
     * An empty or missing cached entry leaves the current suffix untouched.
     */
    override fun setEmail(email: String) {
        val sp = SpUtil.getNamed(SP_KEY)
        val key = KEY_PREFIX_EMAIL + email
        val suffix = sp.getString(key, "")
        if (suffix != null) {
            if (suffix.isNotEmpty()) {
                setSuffix(suffix)
            }
        }
    }

    override fun setEmailWithSuffix(email: String, suffix: String) {
        val sp = SpUtil.getNamed(SP_KEY)
        val key = KEY_PREFIX_EMAIL + email
        sp.putString(key, suffix)
    }

    fun loadSavedSuffix(): String {
        val sp = SpUtil.getNamed(SP_KEY)
        return sp.getString(KEY_SUFFIX, "")
    }

    /**
     * A cached suffix answers at once with no network call. Otherwise the server result is cached,
     * applied and passed on, null included.
     */
    private fun loadSuffixForEmail(email: String, callback: (String?) -> Unit) {
        val sp = SpUtil.getNamed(SP_KEY)
        val key = KEY_PREFIX_EMAIL + email
        val saveSuffix = sp.getString(key, "")
        if (saveSuffix != null) {
            if (saveSuffix.isNotEmpty()) {
                setSuffix(saveSuffix)
                callback(saveSuffix)
                return
            }
        }

        model.getOriginalDomainByEmail(email) { domainSuffix ->
            if (domainSuffix != null) {
                if (domainSuffix.isNotEmpty()) {
                    setEmailWithSuffix(email, domainSuffix)
                    setSuffix(domainSuffix)
                }
            }
            callback(domainSuffix)
        }
    }

    fun fetchSuffixByEmail(email: String, callback: (String?) -> Unit) {
        // The email lookup sends the current suffix, so one is fetched from the server first when
        // none is held.
        if (domainSuffix.isEmpty()) {
            fetchSuffixFromServer { reqSuffix ->
                if (reqSuffix != null) {
                    loadSuffixForEmail(email, callback)
                } else {
                    //失败 返回空
                    callback(null)
                }
            }
        } else {
            loadSuffixForEmail(email, callback)
        }
    }

    fun fetchSuffixIfAbsent(callback: ((String?) -> Unit)? = null) {
        val sp = SpUtil.getNamed(SP_KEY)
        // Only key presence is checked, so a stored empty suffix also counts as present and skips
        // the request.
        if (sp.contains(KEY_SUFFIX)) {
            return
        }
        fetchSuffixFromServer(callback)
    }

    fun fetchSuffixFromServer(callback: ((String?) -> Unit)?) {
        model.requestDomainSuffix { reqSuffix ->
            L.d("DynamicHostDepository", "请求的后缀是：$reqSuffix")
            callback?.invoke(reqSuffix)
        }
    }
}
