/*
 * Sets up the shared business network client at startup: language, channel code, base URL, a
 * dynamic-host interceptor built on the same DefaultHostReplaceStrategy the browser uses, three
 * retries, 3-unit timeouts and caching. It then adds an interceptor that writes fixed and
 * network-type headers into each request's header map. It also installs a global RxJava error
 * handler that receives every otherwise unhandled error and takes no action on it.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup

import android.app.Application
import com.ralbetec.android.base.util.LanguageUtil
import com.ralbetec.android.business2.busnetwork.base.BusinessNetwork
import com.ralbetec.jalnoren.network.util.DeviceHelper
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.DynamicHostReplaceInterceptor
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.stragey.DefaultHostReplaceStrategy
import io.reactivex.plugins.RxJavaPlugins

object BusNetworkInit {
    @JvmStatic
    fun init(application: Application) {
        LanguageUtil.setLanguage(BaseApp.language)
        BusinessNetwork
            .getDefault()
            .setDebug(false)
            .setChannelCode(BaseApp.marketChannel)
            .setEnableHostIntercept(false)
            .init("https://api-app.example/")
            .addInterceptor(DynamicHostReplaceInterceptor(DefaultHostReplaceStrategy()))
            .setRetryCount(3)
            .setConnectTimeout(3)
            .setReadTimeout(3)
            .setCacheEnabled(true)
        // The header interceptor is added after init, on the same default BusinessNetwork
        // instance.
        addHeaderInterceptor()

        // 忽略未被处理的 RxJava 错误，避免应用崩溃
        val function: (Throwable) -> Unit = { ignoreError(it) }
        // Each error reaching the global handler goes through invokeErrorHandler to ignoreError,
        // whose body is empty.
        RxJavaPlugins.setErrorHandler { invokeErrorHandler(function, it) }
        doNothing()
    }

    private fun doNothing() {

    }

    private fun ignoreError(it: Throwable) {

    }

    private fun invokeErrorHandler(function: (Throwable) -> Unit, it: Throwable) =
        function.invoke(it)

    private fun addHeaderInterceptor() {
        BusinessNetwork.getDefault().addHeaderInjectInterceptor {
            // A null header map is skipped. Net is read each time the lambda runs, so it follows
            // the current network category.
            if (it != null) {
                it["PlatForm"] = "60"
                it["Net"] = DeviceHelper.getNetworkCategory()
                it["HeadVerID"] = "32"
            }
        }
    }
}
