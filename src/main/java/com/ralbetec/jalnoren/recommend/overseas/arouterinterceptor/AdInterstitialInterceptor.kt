/*
 * A routing interceptor that blocks the interstitial-ad product pages for users with a valid VIP
 * and lets every other route through. It reads VIP status on each navigation, and each path ends
 * in exactly one callback.
 */
package com.ralbetec.jalnoren.recommend.overseas.arouterinterceptor

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.ralbetec.android.base.util.LogUtil2
import com.ralbetec.jalnoren.recommend.overseas.setup.helper.AppIPCHelper

@Interceptor(name = "adInterstitial", priority = 50)
class AdInterstitialInterceptor : IInterceptor {
    companion object{
        private const val TAG = "【广告-插屏】AdInterstitialManager"
    }
    override fun init(context: Context?) {}
    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        val path = postcard?.path
        // The VIP state is read before the path check, so it is logged on every navigation.
        val isVip = AppIPCHelper.isValidVip()
        LogUtil2.infoFormat(TAG, "path = $path ,isVip = $isVip")
        // VIP 用户不打开插屏广告商品页
        if (path == "/ad_interstitial/product" || path == "/ad_interstitial/productLand"){
            if (isVip){
                LogUtil2.infoFormat(TAG, "path = $path 拦截，不打开")
                callback?.onInterrupt(Exception("VIP显示广告"))
                return
            }
        }
        // Every route that is not blocked continues unchanged, and the log line is written after
        // the hand-off.
        callback?.onContinue(postcard)
        LogUtil2.infoFormat(TAG, "path = $path continue")
    }
}
