/*
 * Shows an interstitial ad through `AdInterstitialManager` and registers itself as that manager's
 * callback. On start it checks in the app-wide scope that the ad is loaded and showable. It then
 * waits one second and checks the load state again before showing the ad on the main thread, and
 * otherwise it finishes. The `closeAdPage` callback ends the page, and `onDestroy` unregisters the
 * callback and closes the ad.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.ad

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.BarUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.ad.AdInterstitialManager
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityAdInterstitalBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/ad/interstitial")
class AdInterstitialActivity : BaseActivity<ActivityAdInterstitalBinding>(),
    AdInterstitialManager.IAdInterstitialCallback {
    override val pageName: String = "插屏广告页"
    override fun getViewBinding(): ActivityAdInterstitalBinding {
        return ActivityAdInterstitalBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This runs in `BaseApp.appScope` rather than a lifecycle scope, so each UI action is
        // switched to `Dispatchers.Main`.
        BaseApp.appScope.launch {
            AdInterstitialManager.apply {
                // The callback is registered before any check so the manager can reach this page;
                // `onDestroy` removes it.
                addCallback(this@AdInterstitialActivity)

                if (!isAdLoaded() || !isCanShow()) {
                    withContext(Dispatchers.Main) {
                        finishSelf()
                    }
                    return@launch
                } else {
                    L.log("AdInterstitialManager", "initView: 插屏广告可展示且已加载")
                    // The ad's load state is checked again after the one-second wait, because it
                    // can change during the delay.
                    delay(1000)
                    if (isAdLoaded()) {
                        L.log("AdInterstitialManager", "initView: 展示插屏广告")
                        withContext(Dispatchers.Main) {
                            showAd(this@AdInterstitialActivity)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            finishSelf()
                        }
                    }
                }
            }
        }
    }

    override fun bindDataEvent() {
    }

    /**
     * When global config is enabled, finishing is delayed 1000 ms on the UI thread; otherwise the
     * loading animation is hidden and the page finishes at once.
     */
    override fun closeAdPage() {
        if (GlobalConfig.hasGlobalEnabled()) {
            Utils.runOnUiThreadDelayed({ finishSelf() }, 1000L)
        } else {
            binding.lavLoading.visibility = View.GONE
            finish()
        }
    }

    private fun finishSelf() {
        finish()
    }

    override fun bindViewEvent() {
    }

    override fun onDestroy() {
        AdInterstitialManager.apply {
            removeCallback(this@AdInterstitialActivity)
            closeAd()
        }
        super.onDestroy()
    }

    /**
     * Returning true consumes every key, so back never finishes the page by default; it only
     * closes an ad that is showing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && KeyEvent.KEYCODE_BACK == event.keyCode && AdInterstitialManager.isAdShowing()) {
            AdInterstitialManager.closeAd()
        }
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The navigation bar is hidden again each time the window regains focus.
        if (hasFocus) {
            BarUtils.setNavBarVisibility(this, false)
        }
    }
}
