/*
 * Runs a rewarded-ad flow for scene games and records whether the reward was earned. showReward
 * checks eligibility in the app coroutine scope and then opens the reward ad through the host
 * process on the main thread. The ad callbacks set one shared rewarded flag, report events, and
 * end with a success dialog or a retry dialog; closing either dialog finishes the activity. The
 * flag is reset when a new ad attempt starts and when clearPackage is called. startHostProcess is
 * a separate entry point that navigates to the scene dialog page.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.ad.ui.library.BbAdShowManager
import com.ralbetec.android.ad.ui.library.interfaces.IRewardVideoStatusCallback
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.AdRewardActivity
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialogSingleBtnCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipSingleBtnDialog
import com.ralbetec.jalnoren.recommend.overseas.base.download.KidsOnce
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdAssist
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdHelper
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.dialog.RewardFailedDialog
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.dialog.RewardFailedDialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.params.GameRewardParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 场景化游戏：激励广告 展示 <-> 领奖逻辑 的控制器。
 */
class GameSceneRewardController(private val rewardAdAssist: RewardAdAssist) :
    IGameSceneReward {

    /**
     * One flag for the whole controller, not stored per package. onReward sets it to true.
     * loadAndShowRewardAd and clearPackage set it back to false.
     */
    private var rewarded = false

    /**
     * packageIdent is ignored, so any package gets the same answer while the flag is true.
     */
    override fun hasPendingReward(packageIdent: String): Boolean {
        return rewarded
    }

    override fun isShowing(): Boolean {
        // Returns true whenever BbAdShowManager has a non-null current placement config for
        // placement 23.
        return BbAdShowManager.getInstance().getCurrentPlacementConfig(23) != null
    }

    override fun clearPackage(packageIdent: String) {
        L.d("【激励】RewardAdAssist", "$packageIdent 消耗掉激励广告派发的权益")
        rewarded = false
    }

    override fun showReward(activity: FragmentActivity, gameParam: GameRewardParam) {
        // Runs in BaseApp.appScope, which is not tied to the activity's lifecycle, and switches to
        // Dispatchers.Main before touching UI. Because of the &&, isPreShowCheck runs only when
        // isCanShow returns true.
        BaseApp.appScope.launch {
            val canShow = RewardAdHelper.isCanShow(activity)
            val preShowCheck = canShow && RewardAdHelper.isPreShowCheck()
            if (preShowCheck) {
                withContext(Dispatchers.Main) {
                    loadAndShowRewardAd(gameParam, activity)
                }
            } else {
                // When the checks fail, the event is reported, a toast is shown, and the activity
                // is finished after a 1000 ms delay. The delay lets the toast appear first. The
                // finish is skipped if the activity is already finishing or destroyed.
                EventsReporter.vipDialog("获取广告失败", gameParam.pageFrom, gameParam.gameId.toString())
                withContext(Dispatchers.Main) {
                    ToastTips.showShortRes(R.string.dialog_vip_reward_disable_ad_tip)
                    delay(1000)
                    if(!activity.isFinishing && !activity.isDestroyed) activity.finish()
                }
            }
        }
    }

    private fun loadAndShowRewardAd(gameParam: GameRewardParam, activity: FragmentActivity) {
        // Clears any reward from an earlier attempt. Without this, a retry after a failed ad could
        // report success from stale state. The retry paths below come back through this method.
        rewarded = false
        AdRewardActivity.openAdRewardByHostProcess(gameParam.processName, object : IRewardVideoStatusCallback {
            override fun onReward(adPlaceID: Int, adInfo: BAdInfo?) {
                // onReward may fire more than once, but the log, the event and the flag change
                // happen only the first time per attempt.
                if (!rewarded) {
                    L.d("【激励】RewardAdAssist", "激励广告成功，激励广告权益立即下放")
                    reportRewardEvent("激励广告页面-激励成功")
                    rewarded = true
                }
            }

            override fun onAdShow(adPlaceID: Int, adInfo: BAdInfo?) {
                L.d("【激励】RewardAdAssist", "激励广告展示")
                val instance = PlayerManager.instance
                // Pauses the audio player if it is playing, so its sound does not overlap the ad.
                if (instance.isPlaying()) {
                    instance.pause()
                }
                reportRewardEvent("激励广告页面-出现")
                EventsReporter.adShow("子包内激励广告", "子包游戏页", gameParam.gameId)
            }

            override fun onLoadSuccess(adPlaceID: Int, bAdInfo: BAdInfo?) {
                L.d("【激励】RewardAdAssist", "请求缓存激励广告成功")
            }

            override fun onLoadFail(adPlaceID: Int, code: String?, desc: String?, platformCode: String?, platformMSG: String?) {
                L.d("【激励】RewardAdAssist", "激励广告失败回调，code:$code,desc:$desc,platformCode:$platformCode,platformMsg:$platformMSG")
                // Returns early when the activity is finishing or destroyed, because the retry
                // dialog needs that activity's supportFragmentManager.
                if (activity.isFinishing || activity.isDestroyed) {
                    return
                }
                reportRewardEvent("激励广告页面-激励失败")
                val fragment = RewardFailedDialog.newInstance(object : RewardFailedDialogCallback {
                    override fun onRetry() {
                        // Retry repeats the same two checks as showReward. If they pass, the ad is
                        // loaded again and the flag is reset. If they fail, a toast is shown and
                        // the activity finishes at once, without the 1000 ms delay that showReward
                        // uses.
                        BaseApp.appScope.launch {
                            val canShow = RewardAdHelper.isCanShow(activity)
                            val preShowCheck = canShow && RewardAdHelper.isPreShowCheck()
                            withContext(Dispatchers.Main) {
                                if (preShowCheck) {
                                    loadAndShowRewardAd(gameParam, activity)
                                } else {
                                    ToastTips.showShortRes(R.string.dialog_vip_reward_disable_ad_tip)
                                    finishActivity(activity)
                                }
                            }
                        }
                    }

                    // Closing the dialog any other way, including a click outside it, finishes the
                    // activity.
                    override fun dismiss(isClickOutside: Boolean) {
                        finishActivity(activity)
                    }
                })
                fragment.show(activity.supportFragmentManager, "RewardFailedDialog")
            }

            override fun onAdClick(adPlaceID: Int, adInfo: BAdInfo?) {
                L.d("【激励】RewardAdAssist", "激励广告点击")
            }

            override fun onAdDismiss(adPlaceID: Int, action: String?, adInfo: BAdInfo?) {
                L.d("【激励】RewardAdAssist", "激励广告消失")
                if (activity.isFinishing || activity.isDestroyed) {
                    return
                }

                // Counts as success if the reward was granted or the user already has an active
                // VIP. For example, if rewarded is false but hasAnyActiveVip() returns true, the
                // success dialog is still shown.
                if ((rewarded || UserCenterHelper.getInstance().hasAnyActiveVip())) {
                    L.d("【激励】RewardAdAssist", "激励广告成功啦")
                    val title = activity.getString(R.string.dialog_game_reward_success_title)
                    val okStr = activity.getString(R.string.common_ok)
                    val desc = activity.getString(R.string.dialog_game_reward_success_desc)
                    // Both the button and any dismissal finish the activity, so this dialog is the
                    // end of the flow.
                    val instance = TipSingleBtnDialog.newInstance(title, okStr, desc, object : TipDialogSingleBtnCallback {
                        override fun onShow() {}
                        override fun onSecondBtnClick() { finishActivity(activity) }
                        override fun dismiss(isClickOutside: Boolean) { finishActivity(activity) }
                    })
                    instance.show(activity.supportFragmentManager, "TipDialog")
                } else {
                    L.d("【激励】RewardAdAssist", "激励广告失败啦，弹窗提示")
                    reportRewardEvent("激励广告页面-激励失败")
                    // Shows the same retry dialog as the load-failure path, with the same
                    // recheck-then-reload-or-finish behavior.
                    val fragment = RewardFailedDialog.newInstance(object : RewardFailedDialogCallback {
                        override fun onRetry() {
                            BaseApp.appScope.launch {
                                val canShow = RewardAdHelper.isCanShow(activity)
                                val preShowCheck = canShow && RewardAdHelper.isPreShowCheck()
                                withContext(Dispatchers.Main) {
                                    if (preShowCheck) {
                                        loadAndShowRewardAd(gameParam, activity)
                                    } else {
                                        ToastTips.showShortRes(R.string.dialog_vip_reward_disable_ad_tip)
                                        finishActivity(activity)
                                    }
                                }
                            }
                        }

                        override fun dismiss(isClickOutside: Boolean) {
                            finishActivity(activity)
                        }
                    })
                    fragment.show(activity.supportFragmentManager, "RewardFailedDialog")
                }
            }

            // Reports under the current gameParam's pageFrom and gameId, so every event in one
            // attempt carries the same page and game.
            private fun reportRewardEvent(operation: String) {
                EventsReporter.vipDialog(operation, gameParam.pageFrom, gameParam.gameId)
            }
        })
    }

    override fun startHostProcess(
        processName: String,
        hostActivityName: String?,
        ident: String?,
        id: String?
    ) {
        // Returns without navigating when KidsOnce.checkAndMark("showReward", 1000L) returns true.
        // Calls it rejects therefore open no second page.
        if (KidsOnce.checkAndMark("showReward", 1000L)) return
        // id, ident and hostActivityName may be null and go into the bundle unchanged. The
        // receiving page reads them under these keys.
        PageRouter.buildPostcard("/game/sceneDialog/game")
            .with(
                bundleOf(
                    "from_str" to "子包游戏页",
                    "package_game_id" to id,
                    "package_game_ident" to ident,
                    "KeySpecifyExitPage" to hostActivityName,
                    "process_name" to processName,
                )
            )
            .navigation()
    }

    /**
     * The shared exit point that the dialog callbacks use to close the activity.
     */
    private fun finishActivity(activity: FragmentActivity) {
        activity.finish()
    }
}
