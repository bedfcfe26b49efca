/*
 * Hosts a full-screen interstitial ad page that is reachable through two router paths, plus static
 * entry points that decide whether and where to open it. The companion methods run on
 * BaseApp.appScope and check VIP status, time since launch or ad readiness before starting a
 * subclass page. A shared AtomicBoolean stops overlapping runs of
 * openAdInterstitialNeedCheckPreloaded. Once created, the page injects its router extras, plays a
 * loading animation, may wait one second, and then asks AdInterstitialManager to show the ad with
 * itself as the callback. The callbacks pause the animation on show and finish the page on close,
 * and a recorded click makes the next resume finish it.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.ad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.ad.interstitial.AdInterstitialManager
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityAdInterstitalBinding
import com.ralbetec.jalnoren.recommend.overseas.setup.helper.AppIPCHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 插屏广告
 */
open class BaseAdInterstitialActivity :
    BaseActivity<ActivityAdInterstitalBinding>(),
    AdInterstitialManager.IAdInterstitialCallback {

    companion object {

        /**
         * Only one coroutine at a time may run the readiness check and launch; the flag is cleared
         * when that coroutine ends.
         */
        private val showInProgress = AtomicBoolean(false)

        fun initAdManager(activity: Activity) {
            AdInterstitialManager.instance.destroyAd(activity)
        }

        fun openAdInterstitialByHostProcess(processName: String, onShow: (() -> Unit)?) {
            // A request made within 10 seconds of BaseApp.launchTime is ignored, so a call 9,500
            // ms after launch opens nothing.
            if (System.currentTimeMillis() - BaseApp.launchTime < 10_000L) {
                return
            }
            BaseApp.appScope.launch {
                // Navigation happens only when the IPC helper reports a loaded interstitial, and
                // onShow runs right after navigation is requested.
                if (AppIPCHelper.isInterstitialAdLoaded()) {
                    // The three listed game process names always get productLand; any other
                    // process gets product only when shouldShowAd returns true.
                    val route = when(processName) {
                        "package_game0" -> "/ad_interstitial/productLand"
                        "package_game1" -> "/ad_interstitial/productLand"
                        "package_game2" -> "/ad_interstitial/productLand"
                        else -> if (AdInterstitialManager.instance.shouldShowAd()) {
                            "/ad_interstitial/product"
                        } else "/ad_interstitial/productLand"
                    }
                    PageRouter.buildPostcard(route).navigation()
                    onShow?.invoke()
                }
            }
        }

        fun openAdInterstitialNeedCheckPreloaded(activity: Activity, onShow: (() -> Unit)?) {
            if (UserCenterHelper.getInstance().hasAnyActiveVip()) {
                return
            }
            BaseApp.appScope.launch {
                // Checked again here because the coroutine may run after the activity has gone.
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return@launch
                }
                // If another call already holds the flag, this call is dropped rather than queued.
                if (!showInProgress.compareAndSet(false, true)) {
                    return@launch
                }
                L.infoFormat("【广告-插屏】AdInterstitialManager",
                    "播放器页面插屏调用")
                if (AdInterstitialManager.instance.isAdReadyToShow()) {
                    L.infoFormat("【广告-插屏】AdInterstitialManager",
                        "播放器页面插屏调用-判断有可用插屏")
                    if (ActivityUtils.isActivityAlive(activity)) {
                        val intent = Intent(activity, AdInterstitialLandActivity::class.java)
                        // Passing shall_loading as false makes the opened page skip its one-second
                        // wait.
                        intent.putExtras(bundleOf("shall_loading" to false))
                        activity.startActivity(intent)
                        onShow?.invoke()
                    }
                } else {
                    L.infoFormat("【广告-插屏】AdInterstitialManager",
                        "播放器页面插屏调用-判断无可用插屏")
                }
                showInProgress.set(false)
            }
        }

        fun showAdInterstitialIfAllowed(activity: Activity) {
            if (UserCenterHelper.getInstance().hasAnyActiveVip()) {
                return
            }
            // For non-VIP users this only hands the activity to the manager's releaseAd; it does
            // not start the ad page.
            AdInterstitialManager.instance.releaseAd(activity)
        }

    }

    /**
     * Read once from the shall_loading extra and true when the extra is absent, so pages opened by
     * route path wait one second.
     */
    private val shallLoading by lazy {
        readShallLoading(this)
    }

    override val pageName: String = "插屏广告页"

    // 广告是否被点击
    private var adClicked = false

    /**
     * Filled by ARouter.inject in onCreate; when it is null, no ad-show event is reported.
     */
    @Autowired(name = "source")
    @JvmField
    var source: String? = null

    override fun getViewBinding(): ActivityAdInterstitalBinding =
        ActivityAdInterstitalBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills the Autowired source field from the router extras before the base class setup
        // runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }


    override fun bindViewEvent() {
    }

    override fun bindDataEvent() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.lavLoading.playAnimation()
        // Readiness is checked twice, first with isAdReadyToShow after releaseAd and then with
        // isAnyAdReady after the optional wait; if either check fails, the page finishes on the
        // main thread.
        BaseApp.appScope.launch {
            val manager = AdInterstitialManager.instance
            manager.releaseAd(this@BaseAdInterstitialActivity)
            if (!manager.isAdReadyToShow()) {
                withContext(Dispatchers.Main) {
                    finish()
                }
                return@launch
            }
            L.infoFormat("【广告-插屏】AdInterstitialManager",
                "initView: 插屏广告可展示且已加载")

            if (shallLoading) {
                delay(1000L)
            }
            if (!AdInterstitialManager.instance.isAnyAdReady()) {
                withContext(Dispatchers.Main) {
                    finish()
                }
                return@launch
            }
            L.infoFormat("【广告-插屏】AdInterstitialManager",
                "initView: 展示插屏广告")
            withContext(Dispatchers.Main) {
                // Runs on the main thread and passes this page as the IAdInterstitialCallback, so
                // its overrides receive the ad's events.
                AdInterstitialManager.instance.requestAd(this@BaseAdInterstitialActivity, this@BaseAdInterstitialActivity)
            }
            // The show event is reported only when a source was routed in.
            source?.run {
                EventsReporter.adShow("插屏广告", this)
            }
        }
        WindowCompatExt.setNavBarVisible(this, false)
        WindowCompatExt.setStatusBarVisible(this, false)
        // When is_portrait is true, the loading animation is turned by -90 degrees.
        if (intent.getBooleanExtra("is_portrait", false)) {
            binding.lavLoading.rotation = -90f
        }
    }

    override fun onResume() {
        super.onResume()
        // After onClick sets the flag, the next resume clears it and closes the page.
        if (adClicked) {
            adClicked = false
            closeAdPage()
            return
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The bars are hidden again each time the window regains focus.
        if (hasFocus) {
            WindowCompatExt.setNavBarVisible(this, false)
            WindowCompatExt.setStatusBarVisible(this, false)
        }
    }

    override fun onBackPressed() {
        // Back leaves the page only when showAd returns true; otherwise the press is consumed.
        if (AdInterstitialManager.instance.showAd(this)){
            super.onBackPressed()
        }
    }

    override fun onClick(adInfo: BAdInfo?) {
        adClicked = true
    }

    override fun showAdPage() {
        binding.lavLoading.pauseAnimation()
    }

    override fun closeAdPage() {
        finish()
    }

    override fun onDestroy() {
        // Before teardown, this page is registered as a callback and the manager closes the ad,
        // then the animation is cancelled ahead of super.onDestroy.
        val manager = AdInterstitialManager.instance
        manager.addCallback(this)
        manager.closeAd()
        binding.lavLoading.cancelAnimation()
        super.onDestroy()
    }

    private fun readShallLoading(activity: BaseAdInterstitialActivity): Boolean {

        return activity.intent.getBooleanExtra("shall_loading", true)
    }

}
