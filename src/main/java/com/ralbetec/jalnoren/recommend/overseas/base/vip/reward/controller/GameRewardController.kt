/*
 * Decides, when a game asks for a reward, whether to offer a rewarded-ad VIP dialog or send the
 * user down the purchase path, then runs the ad and reports its outcome. All kept state lives in
 * the injected RewardAdAssist: a per-package "rights notify" mark (set by markRewarded, cleared by
 * revoke) and a "game" reward flag (set after a completed ad, cleared by clearPackage). showReward
 * runs its checks off the main thread, then on the main thread either opens the VIP dialog or
 * revokes and reports. The dialog's reward button leads to showRewardAd, whose callback records
 * the reward, shows a success or failure dialog and sends a true or false rewardResult protocol
 * through BBGraftManager.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller

import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.ad.ui.library.interfaces.IRewardVideoStatusCallback
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.bussiness2.liteapp.agg.ext.isSpecialGraftApp
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.graft.BBGraftManager
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.AdRewardActivity
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialogSingleBtnCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipSingleBtnDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.GameVipRewardAdDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipDialogHelper
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipDlgParams
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipRewardAdDlgInterface
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdAssist
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdHelper
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.dialog.RewardFailedDialog
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.dialog.RewardFailedDialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.params.GameRewardParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds no state of its own; every mark and count is read from or written to rewardAdAssist.
 */
class GameRewardController(
    private val rewardAdAssist: RewardAdAssist
) : IGameReward {

    /**
     * Reads the rights-notify mark, which is separate from the "game" flag checked by
     * hasPendingReward.
     */
    override fun isRewarded(packageIdent: String): Boolean {
        return rewardAdAssist.hasRewardRightsNotify(packageIdent)
    }

    /**
     * Called from the purchase branch of showReward and from the VIP dialog's onShow, so the mark
     * is consumed once the user is routed to either offer.
     */
    override fun revoke(packageIdent: String) {
        rewardAdAssist.clearRewardRightsNotify(packageIdent)
    }

    /**
     * True after a finished ad has set the "game" flag in onReward, until clearPackage removes it.
     */
    override fun hasPendingReward(packageIdent: String): Boolean {
        return rewardAdAssist.hasRewardFlag(packageIdent, "game")
    }

    override fun clearPackage(packageIdent: String) {
        L.d(TAG, "$packageIdent 消耗掉激励广告派发的权益")
        rewardAdAssist.clearRewardFlag(packageIdent, "game")
    }

    /**
     * Returns at once; the decision and any dialog happen later in a coroutine on
     * BaseApp.appScope, not tied to the activity's lifecycle.
     */
    override fun showReward(activity: FragmentActivity, gameParam: GameRewardParam) {
        // The checks run on the IO dispatcher, and the UI work is switched to Main afterwards.
        BaseApp.appScope.launch(Dispatchers.IO) {
            //是否可展示弹窗
            val canShow = withTimeoutOrNull(2000L) {
                //>>>第一层>>> 判断是否有激励权益
                if (!rewardAdAssist.hasUnlockTimes(gameParam.gameIdent)) {
                    // No unlock times means the ad offer is skipped and the purchase branch runs.
                    return@withTimeoutOrNull false
                }

                L.d(
                    TAG,
                    "${gameParam.gameIdent} 可使用激励广告剩余次数 ${rewardAdAssist.getRemainingRewards(gameParam.gameIdent)}"
                )

                //>>>第二层>>>是否有可使用激励广告剩余次数
                if (rewardAdAssist.hasRemainingRewards(gameParam.gameIdent)) {
                    // Ad readiness is only probed when a remaining count exists; otherwise the
                    // block falls through to false.
                    L.d(
                        TAG,
                        "${gameParam.gameIdent} 有可使用激励广告剩余次数 ,进行广告预加载判断"
                    )
                    //>>>第三层>>> 是否会广告预加载展示
                    return@withTimeoutOrNull RewardAdHelper.isCanShow(activity)
                }else{
                    L.d(
                        TAG,
                        "${gameParam.gameIdent} 无可使用激励广告剩余次数,就不进行广告预加载判断}"
                    )
                }
                // Reached only when no remaining rewards are left.
                false
            }

            // canShow is null if the 2000 ms timeout elapsed, and `canShow == true` treats that
            // null like false, so a slow check leads to the purchase branch.
            withContext(Dispatchers.Main) {
                //展示vip弹窗
                if (canShow == true) {
                    // The activity may have closed during the background checks, and a dialog
                    // cannot be shown on it then.
                    if (activity.isFinishing || activity.isDestroyed) return@withContext
                    L.d(TAG, "${gameParam.gameIdent} 展示激励广告vip弹窗")
                    showVipDialog(activity, gameParam)
                }
                //展示内购弹窗
                else {
                    //消费激励广告权益
                    revoke(gameParam.gameIdent)
                    //进行订阅页打点
                    reportRewardDialog(activity, gameParam, "点击内购模块")
                    //跳转订阅页
                    L.d(TAG, "${gameParam.gameIdent} 跳转订阅页")
                }
            }
        }
    }


    /**
     * Sets the mark that isRewarded reports and revoke clears.
     */
    override fun markRewarded(packageIdent: String) {
        rewardAdAssist.setRewardRightsNotify(packageIdent)
    }

    /**
     * The dialog receives its arguments as a JSON string built by GsonUtils from VipDlgParams,
     * holding pageFrom and gameId.
     */
    private fun showVipDialog(activity: FragmentActivity, gameParam: GameRewardParam) {
        //构建vip弹窗参数
        val param = GsonUtils.toJson(
            VipDlgParams(
                gameParam.pageFrom,
                packageGameId = gameParam.gameId
            )
        )
        //展示vip弹窗
        GameVipRewardAdDialog.newInstance(
            param,
            object : VipRewardAdDlgInterface {
                // The dialog hands its own instance over through this callback, and the controller
                // passes it to clickRewardBtn so that method can report events on it and dismiss
                // it.
                override fun bindDialog(dialog: GameVipRewardAdDialog) {
                    //绑定激励弹窗用来能够操作激励弹窗
                    clickRewardBtn(activity, dialog, gameParam)
                }

                // Showing this dialog counts as routing the user to an offer, so the rights mark
                // is revoked and the visit is reported with the sub-source label for this dialog.
                override fun onShow() {
                    //消费激励广告权益
                    revoke(gameParam.gameIdent)
                    //进行订阅页打点
                    reportRewardDialog(activity, gameParam, "引导购买会员弹窗")
                }

                // Closing the dialog closes the host activity.
                override fun onDismiss() {
                    //走这里说明游戏看不了，退出游戏
                    finishActivity(activity)
                }
            }
        ).show(activity.supportFragmentManager, "VipDialog")
    }

    /**
     * Three outcomes leave the dialog open with a failure event and a toast: no remaining count,
     * no ad available, or a failed pre-show check. Only when all checks pass is the dialog
     * dismissed and the ad started.
     */
    private fun clickRewardBtn(
        activity: FragmentActivity,
        dialog: GameVipRewardAdDialog,
        gameParam: GameRewardParam
    ) {
        // No dispatcher is passed, so the checks run in appScope's own context, and every UI call
        // is wrapped in withContext(Dispatchers.Main).
        BaseApp.appScope.launch {
            //次数判断
            val hasRemaining = rewardAdAssist.hasRemainingRewards(gameParam.gameIdent)
            if (!hasRemaining) {
                dialog.reportEvent("激励次数用完", false)
                withContext(Dispatchers.Main) {
                    ToastTips.showShortRes(R.string.dialog_vip_reward_has_cost_tip)
                }
                return@launch
            }
            if (RewardAdHelper.isCanShow(activity)) {
                // The event text for a failed pre-show check names insufficient memory as the
                // cause.
                if (RewardAdHelper.isPreShowCheck()) {
                    withContext(Dispatchers.Main) {
                        // The dialog is dismissed before the ad opens, so it is no longer showing
                        // when the ad appears.
                        dialog.dismissAllowingStateLoss()
                        //显示广告展示广告
                        showRewardAd(gameParam, activity)
                    }
                } else {
                    dialog.reportEvent("运存不足，展示广告失败", false)
                    withContext(Dispatchers.Main) {
                        ToastTips.showShortRes(R.string.dialog_vip_reward_disable_ad_tip)
                    }
                }
            } else {
                dialog.reportEvent("获取广告失败", false)
                withContext(Dispatchers.Main) {
                    ToastTips.showShortRes(R.string.dialog_vip_reward_disable_ad_tip)
                }
            }
        }
    }

    /**
     * Passes the game's exit page, id, process and ident to VipDialogHelper.goToVipFromLiteApp,
     * with the source built as pageFrom plus "-" plus subSource.
     */
    private fun reportRewardDialog(
        activity: FragmentActivity,
        param: GameRewardParam,
        subSource: String
    ) {
        // For example, pageFrom "home" with the sub-source for the VIP dialog becomes
        // "home-引导购买会员弹窗". Afterwards, idents for which isSpecialGraftApp() is true also finish
        // the activity.
        VipDialogHelper.goToVipFromLiteApp(
            param.specifyExitPage,
            param.gameId,
            param.pageFrom+"-"+subSource,
            param.processName,
            param.gameIdent
        )
        //小游戏模式直接finish
        if (param.gameIdent.isSpecialGraftApp()) {
            //小游戏退出去
            finishActivity(activity)
        }
    }

    private fun finishActivity(activity: FragmentActivity) {
        activity.finish()
    }

    /**
     * Each call builds a new callback object, so a retry begins with rewarded reset to false.
     */
    private fun showRewardAd(
        gameParam: GameRewardParam,
        activity: FragmentActivity
    ) {
        // Every ad event is tagged with the same pageFrom and gameId.
        fun reportRewardEvent(remark: String) {
            EventsReporter.vipDialog(
                remark, gameParam.pageFrom, gameParam.gameId
            )
        }

        // The ad is opened through the game's processName, and its lifecycle events arrive on the
        // callback below.
        AdRewardActivity.openAdRewardByHostProcess(
            gameParam.processName,
            object : IRewardVideoStatusCallback {
                // Set by onReward and read in onAdDismiss to choose between the success and the
                // failure dialog.
                private var rewarded = false
                override fun onLoadSuccess(adPlaceID: Int, bAdInfo: BAdInfo?) {
                    L.d(
                        TAG, "请求缓存激励广告成功"
                    )
                }

                override fun onReward(adPlaceID: Int, adInfo: BAdInfo?) {
                    // The guard makes repeated onReward calls count once, so the count and flag
                    // are written only on the first call.
                    if (rewarded) return
                    L.d(
                        TAG, "激励广告成功，激励广告权益立即下放"
                    )
                    reportRewardEvent("激励广告页面-激励成功")
                    rewarded = true
                    // Bumps the count used by the remaining-reward checks and sets the "game" flag
                    // that hasPendingReward reports.
                    rewardAdAssist.incrementRewardCount(gameParam.gameIdent)
                    rewardAdAssist.setRewardFlag(gameParam.gameIdent, "game")
                }

                override fun onLoadFail(
                    adPlaceID: Int,
                    code: String?,
                    desc: String?,
                    platformCode: String?,
                    platformMSG: String?
                ) {
                    L.d(
                        TAG,
                        "激励广告失败回调，code:${code},desc:${desc},platformCode:${platformCode},platformMsg:${platformMSG}"
                    )
                    // No dialog is shown on an activity that is closing or destroyed, and no
                    // result is dispatched then either.
                    if (activity.isFinishing || activity.isDestroyed) {
                        return
                    }
                    //资源获取失败，直接广告失败
                    reportRewardEvent("激励广告页面-激励失败")
                    // Tells the graft package that the reward failed before the failure dialog is
                    // shown.
                    BBGraftManager.getInstance()
                        .dispatchProtocolToPack("jalnoren://graft/rewardResult?{'data':false}")
                    RewardFailedDialog
                        .newInstance(object : RewardFailedDialogCallback {
                            // A retry repeats the same two checks as clickRewardBtn; if both pass,
                            // showRewardAd starts again with a fresh callback, otherwise a toast
                            // is shown and the activity finishes.
                            override fun onRetry() {
                                BaseApp.appScope.launch {
                                    var show = false
                                    if (RewardAdHelper.isCanShow(activity)) {
                                        if (RewardAdHelper.isPreShowCheck()) {
                                            show = true
                                        }
                                    }
                                    withContext(Dispatchers.Main) {
                                        if (show) {
                                            //重新判断加载广告
                                            showRewardAd(gameParam, activity)
                                        } else {

                                            ToastTips.showShortRes(R.string.dialog_vip_reward_disable_ad_tip)
                                            finishActivity(activity)
                                        }
                                    }
                                }
                            }

                            // Cancelling the failure dialog, whether by clicking outside or not,
                            // finishes the activity.
                            override fun dismiss(isClickOutside: Boolean) {
                                //点击取消就直接finish
                                finishActivity(activity)
                            }
                        })
                        .show(activity.supportFragmentManager, "RewardFailedDialog")
                }

                override fun onAdClick(adPlaceID: Int, adInfo: BAdInfo?) {
                    L.d(
                        TAG, "激励广告点击"
                    )
                }

                // The outcome is decided when the ad closes rather than in onReward, so the user
                // sees exactly one result dialog.
                override fun onAdDismiss(adPlaceID: Int, action: String?, adInfo: BAdInfo?) {
                    L.d(
                        TAG, "激励广告消失"
                    )
                    if (activity.isFinishing || activity.isDestroyed) {
                        return
                    }
                    // An active VIP on any plan counts as success even when onReward never fired
                    // in this callback.
                    if (rewarded || UserCenterHelper.getInstance().hasAnyActiveVip()) {
                        L.d(
                            TAG, "激励广告成功啦"
                        )
                        // The success dialog's texts are read from the activity's resources.
                        val title = activity.getString(R.string.dialog_game_reward_success_title)
                        val rightBtnText = activity.getString(R.string.common_ok)
                        val desc = activity.getString(R.string.dialog_game_reward_success_desc)
                        TipSingleBtnDialog.newInstance(title, rightBtnText, desc,
                            object : TipDialogSingleBtnCallback {
                                override fun onShow() {

                                }

                                // The button and the dismiss path both finish the activity and
                                // send the rewardResult protocol with data true.
                                override fun onSecondBtnClick() {
                                    finishActivity(activity)
                                    BBGraftManager.getInstance()
                                        .dispatchProtocolToPack("jalnoren://graft/rewardResult?{'data':true}")
                                }

                                override fun dismiss(isClickOutside: Boolean) {
                                    finishActivity(activity)
                                    BBGraftManager.getInstance()
                                        .dispatchProtocolToPack("jalnoren://graft/rewardResult?{'data':true}")
                                }
                            })
                            .show(activity.supportFragmentManager, "TipDialog")
                    } else {
                        L.d(
                            TAG, "激励广告失败啦，弹窗提示"
                        )
                        // Same failure handling as onLoadFail: report, dispatch data false, then
                        // offer a retry.
                        reportRewardEvent("激励广告页面-激励失败")
                        BBGraftManager.getInstance()
                            .dispatchProtocolToPack("jalnoren://graft/rewardResult?{'data':false}")
                        RewardFailedDialog
                            .newInstance(object : RewardFailedDialogCallback {
                                // Same retry rule as in onLoadFail.
                                override fun onRetry() {
                                    BaseApp.appScope.launch {
                                        var show = false
                                        if (RewardAdHelper.isCanShow(activity)) {
                                            if (RewardAdHelper.isPreShowCheck()) {
                                                show = true
                                            }
                                        }
                                        withContext(Dispatchers.Main) {
                                            if (show) {
                                                //重新判断加载广告
                                                showRewardAd(gameParam, activity)
                                            } else {
                                                ToastTips.showShortRes(R.string.dialog_vip_reward_disable_ad_tip)
                                                finishActivity(activity)
                                            }
                                        }
                                    }
                                }

                                // Cancelling gives up the reward and closes the activity.
                                override fun dismiss(isClickOutside: Boolean) {
                                    finishActivity(activity)
                                }
                            })
                            .show(activity.supportFragmentManager, "RewardFailedDialog")
                    }
                }

                // Pauses audio and sends two exposure reports, one through vipDialog and one
                // through adShow.
                override fun onAdShow(adPlaceID: Int, adInfo: BAdInfo?) {
                    L.d(
                        TAG, "激励广告展示"
                    )
                    //暂停正在播放的音频
                    // Playing audio is paused so it does not overlap the ad. Nothing here resumes
                    // it.
                    if (PlayerManager.isPlaying()) {
                        PlayerManager.pause()
                    }

                    //激励广告弹窗曝光打点
                    reportRewardEvent("激励广告页面-出现")
                    // adShow receives fixed placement labels here together with the game's id.
                    val graftName = "子包内激励广告"
                    val rewardBanner = "子包游戏页"
                    EventsReporter.adShow(
                        graftName,
                        rewardBanner,
                        gameParam.gameId
                    )
                }

            })
    }

    companion object {
        /**
         * Log tag shared by every L.d call in this controller.
         */
        private const val TAG = "【激励】RewardAdAssist"
    }

}
