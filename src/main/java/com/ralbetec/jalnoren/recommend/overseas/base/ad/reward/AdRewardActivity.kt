/*
 * Shows a reward video ad in a full-screen page and passes its outcome to a status callback held
 * in the companion object. The companion entry points store that callback. Then, on the app
 * coroutine scope, they check that an ad can be shown before opening this page by route or by
 * intent. Once the page is created, initView registers it with AdRewardManager, which reports back
 * through showAdPage, closeAdPage and failAdPage; the close and failure callbacks both finish the
 * page. The first resume schedules a two-second check that ends the page if the ad view never
 * appeared, and finish clears the manager's status callback.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.reward

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ralbetec.android.ad.ui.library.interfaces.IRewardVideoStatusCallback
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ActivityAdRewardBinding
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdHelper

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/ad_reward/product")
open class AdRewardActivity : BaseActivity<ActivityAdRewardBinding>(), AdRewardManager.IAdRewardCallback {

    /**
     * Filled by ARouter.inject in onCreate, before super.onCreate runs initView. It is used only
     * to tag the ad-show event, and that event is skipped when the value is null.
     */
    @JvmField
    @Autowired(name = "source")
    var source: String? = null

    private val logTag = "【广告-激励】AdRewardActivity"
    override val pageName = "激励广告页"

    override fun getViewBinding(): ActivityAdRewardBinding {
        return ActivityAdRewardBinding.inflate(layoutInflater)
    }

    //是否有展示广告
    private var adShown: Boolean = false

    // 是否需要启动广告视图检查
    private var pendingInit = true

    /**
     * Runs on appScope, which is not tied to this activity's lifecycle, so after the delay it
     * re-checks isFinishing and isDestroyed. It switches to Main before finishing.
     */
    private fun checkAdView(): Job = BaseApp.appScope.launch {
        // 延迟后广告视图仍不存在，则结束广告页面
        delay(2000)
        if (findViewById<View>(R.id.rl_reward_content) == null && !isFinishing && !isDestroyed) {
            L.d(logTag, "checkAdView#NativeRewardActivity，激励广告视图为空")
            withContext(Dispatchers.Main) {
                finishNoStartAd()
            }

        }
    }

    override fun bindViewEvent() {
    }

    override fun bindDataEvent() {
    }


    /**
     * Both flags are reset so the next resume arms the view check again. The page registers as a
     * manager callback before the showability check, so it is registered even on the early-finish
     * path; onDestroy unregisters it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        pendingInit = true
        adShown = false
        BaseApp.appScope.launch {
            AdRewardManager.registerCallback(this@AdRewardActivity)
            if (!RewardAdHelper.isCanShow(this@AdRewardActivity)) {
                L.infoFormat("【广告-激励】AdRewardManager", "initView: 激励广告未加载或不可展示 ")
                withContext(Dispatchers.Main) {
                    finishNoStartAd()
                }
                return@launch
            }
            L.infoFormat("【广告-激励】AdRewardManager", "initView: 激励广告可展示且已加载")

            withContext(Dispatchers.Main) {
                // showAd is called on Main with the stored status callback, which may be null.
                AdRewardManager.showAd(this@AdRewardActivity, getRewardCallback())
            }

            // The show event is reported after showAd returns, and only when a source was
            // injected.
            source?.let { EventsReporter.adShow("激励广告", it) }
        }

        WindowCompatExt.setStatusBarVisible(this, false)
        WindowCompatExt.setNavBarVisible(this, false)
    }

    /**
     * The bars are hidden again on each focus gain, not only once in initView.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            WindowCompatExt.setStatusBarVisible(this, false)
            WindowCompatExt.setNavBarVisible(this, false)
        }
    }

    override fun onBackPressed() {
        // Back presses are ignored while the manager reports the native ad as ready, so the user
        // cannot leave the ad with the back key in that state.
        if (AdRewardManager.isNativeReady(this)) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // A user with any active VIP gets a dismiss with code 23 and no ad info, and the page
        // closes without resuming the ad. closeAdPage uses the same code.
        if (UserCenterHelper.getInstance().hasAnyActiveVip()) {
            getRewardCallback()?.onAdDismiss(23, "adClose", null)
            finish()
            return
        }
        // Because of pendingInit, checkAdView is started at most once per initView, from the first
        // resume whose manager callback runs.
        AdRewardManager.onResumeAd(this) {
            if (pendingInit) {
                pendingInit = false
                checkAdView()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        AdRewardManager.onPauseAd(this)
    }

    override fun onDestroy() {
        AdRewardManager.unregisterCallback(this)
        AdRewardManager.closeAdManually()
        super.onDestroy()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        // While the ad content view is absent, any touch finishes the page and consumes the event.
        if (findViewById<View>(R.id.rl_reward_content) == null && !isFinishing && !isDestroyed) {
            finish()
            return true
        }

        return super.onTouchEvent(event)
    }

    override fun showAdPage() {
        adShown = true
    }

    override fun closeAdPage(adInfo: BAdInfo?) {
        adShown = false
        // Finishing goes through Utils.runOnUiThread rather than being called directly.
        getRewardCallback()?.onAdDismiss(23, "adClose", adInfo)
        Utils.runOnUiThread {
            finish()
        }
    }

    override fun failAdPage(adError: AdError?) {
        // Each error field is passed as null when adError is null.
        getRewardCallback()?.onLoadFail(
            23, adError?.code,
            adError?.desc, adError?.platformCode, adError?.platformMSG
        )
        Utils.runOnUiThread {
            finish()
        }
    }

    /**
     * 关闭激励页面
     */
    open fun finishNoStartAd() {
        finish()
    }

    /**
     * This runs on every finish path, including finishNoStartAd and the VIP exit in onResume.
     */
    override fun finish() {
        super.finish()
        AdRewardManager.setStatusCallback(null)
    }

    companion object {
        /**
         * Lets only one openAdRewardNeedCheckPreloaded coroutine get past compareAndSet at a time.
         * Every return after that point resets it to false.
         */
        private val opening = AtomicBoolean(false)

        /**
         * A static field shared by all instances and subclasses, so the most recent
         * setRewardCallback call wins.
         */
        private var rewardCallback: IRewardVideoStatusCallback? = null

        fun openAdRewardByHostProcess(
            processName: String, rewardCallback: IRewardVideoStatusCallback?,
        ) {
            // The callback is stored even when no page ends up opening. Game process names route
            // to the game page, and every other name routes to this page.
            setRewardCallback(rewardCallback)
            BaseApp.appScope.launch {
                if (RewardAdHelper.isLoading()) {
                    return@launch
                }
                val topActivity: Activity? = ActivityUtils.getTopActivity()
                if (RewardAdHelper.isCanShow(topActivity)) {
                    val url: String = when (processName) {
                        "package_game0" -> "/ad_reward/game"
                        "package_game1" -> "/ad_reward/game"
                        "package_game2" -> "/ad_reward/game"
                        else -> "/ad_reward/product"
                    }

                    val postcard =
                        PageRouter.buildPostcard(url)
                    postcard.navigation()
                }
            }
        }

        /**
         * Holds an uptimeMillis stamp. A call at 2200 after one at 1500 gives 700, which is under
         * 1000, so it is dropped.
         */
        private var lastOpenTime = 0L

        fun openAdRewardNeedCheckPreloaded(
            activity: Activity, rewardCallback: IRewardVideoStatusCallback?,
        ) {

            // VIP and throttled calls return before the callback is stored, so the earlier
            // callback stays in place.
            if (UserCenterHelper.getInstance().hasAnyActiveVip() ||
                SystemClock.uptimeMillis() - lastOpenTime < 1000
            ) return
            setRewardCallback(rewardCallback)
            lastOpenTime = SystemClock.uptimeMillis()


            BaseApp.appScope.launch {
                if (!ActivityUtils.isActivityAlive(activity)) return@launch
                // On this failure the user sees a toast and the opening flag is never touched.
                if (!RewardAdHelper.isPreShowCheck()) {
                    withContext(Dispatchers.Main) {
                        ToastTips.showShortRes(R.string.dialog_vip_reward_disable_ad_tip)
                    }
                    return@launch
                }
                if (!opening.compareAndSet(false, true)) return@launch
                L.infoFormat("【广告-激励】AdRewardManager", "播放器页面激励调用")
                val isLoading = RewardAdHelper.isLoading()
                if (isLoading) {
                    L.infoFormat("【广告-激励】AdRewardManager", "播放器页面激励调用-判断无可用激励")
                    opening.set(false)
                    return@launch
                }
                if (RewardAdHelper.isCanShow()) {
                    L.infoFormat("【广告-激励】AdRewardManager", "播放器页面激励调用-判断有可用激励")
                    // Liveness is checked again just before starting, because time may have passed
                    // since the first check.
                    if (ActivityUtils.isActivityAlive(activity)) {
                        // Starting the activity directly rather than by route leaves source null,
                        // so no show event is reported for this path.
                        val intent = Intent(activity, AdRewardActivity::class.java)
                        activity.startActivity(intent)
                    }
                } else {
                    L.infoFormat("【广告-激励】AdRewardManager", "播放器页面激励调用-判断无可用激励")

                }
                opening.set(false)
            }
        }

        @JvmStatic
        protected fun setRewardCallback(callback: IRewardVideoStatusCallback?) {
            rewardCallback = callback
        }

        @JvmStatic
        protected fun getRewardCallback(): IRewardVideoStatusCallback? = rewardCallback
    }
}
