/*
 * Gates the launch of a VIP-only lite app behind a rewarded video ad for users without an active
 * VIP. runTaskChain decides on the calling thread whether to step in. If it does, an IO coroutine
 * checks within 2000 ms whether the package has unlock times, remaining rewards and a showable ad,
 * and the main thread then either opens ProductVipRewardAdDialog or sends the user to the VIP
 * purchase page. From the dialog, clickRewardBtn and showRewardAd play the ad, onReward records a
 * count and a flag through RewardAdAssist, and onAdDismiss resumes the chain with
 * taskChain.next(). A stored flag makes later runTaskChain calls return false until clearPackage
 * removes it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller

import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.ad.ui.library.interfaces.IRewardVideoStatusCallback
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean
import com.ralbetec.android.business2.taskchains.ITaskChain
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.ProcessUtils
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.AdRewardActivity
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.ProductVipRewardAdDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipDialogHelper
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipRewardAdCallback
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdAssist
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdHelper
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.dialog.RewardFailedDialog
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.dialog.RewardFailedDialogCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Per-package reward state is read and written only through rewardAdAssist; the controller itself
 * holds just rewardPending.
 */
class ProductRewardController(val rewardAdAssist: RewardAdAssist) : IProductReward {

    /**
     * Set to false at the start of each runTaskChain and to true whenever an ad started here is
     * dismissed; setEnabled swaps it and hands back the old value.
     */
    private var rewardPending = false

    /**
     * Returns false when the launch is not intercepted, and true once the asynchronous check has
     * been launched. True comes back before that check ends, and this class only advances the
     * chain through taskChain.next() in onAdDismiss.
     */
    override fun runTaskChain(taskChain: ITaskChain, vararg extras: Any): Boolean {
        // Cleared first so the value only reflects ads dismissed after this call.
        rewardPending = false

        // extras must hold at least one element; if the first is not a LiteAppBean the launch is
        // left alone.
        val liteAppBean = extras[0] as? LiteAppBean ?: return false

        // Only VIP-only apps opened by a user with no active VIP are gated; a free app, or a user
        // who already pays, gets false at once.
        if (!liteAppBean.isVip || UserCenterHelper.getInstance().hasAnyActiveVip()) {
            return false
        }

        // 查看当前子包是否还有激励广告的权益未消费
        if (rewardAdAssist.hasRewardFlag(liteAppBean.packageIdent)) {
            L.d(
                "【激励】RewardAdAssist",
                liteAppBean.packageIdent + " 还有激励广告的权益未消费，本次进行使用"
            )
            // Returning false lets the launch go ahead on the reward already earned; the flag
            // stays set until clearPackage removes it.
            return false
        }

        // Without a top activity nothing can be shown, so the launch is not intercepted.
        val activity = ActivityUtils.getTopActivity() ?: return false

        // A missing PageResource entry becomes an empty string, which is still used as the prefix
        // of the source label sent to the VIP page.
        val resource = (liteAppBean.params?.get("PageResource") as String?) ?: ""

        // The checks run on IO. The activity captured above is the one passed to isCanShow, even
        // if the top activity changes meanwhile.
        BaseApp.appScope.launch(Dispatchers.IO) {
            // withTimeoutOrNull yields null if the checks take more than 2000 ms, and the == true
            // test below sends both null and false to the VIP purchase path.
            val hasRewardCount = withTimeoutOrNull(2000) {
                // An ad is checked only when the package has unlock times and remaining rewards;
                // if either is missing the result is false without calling isCanShow.
                if (rewardAdAssist.hasUnlockTimes(liteAppBean.packageIdent)) {
                    L.d(
                        "【激励】RewardAdAssist",
                        liteAppBean.packageIdent + " 可使用激励广告剩余次数 " + rewardAdAssist.getRemainingRewards(
                            liteAppBean.packageIdent
                        )
                    )
                    if (rewardAdAssist.hasRemainingRewards(liteAppBean.packageIdent)) {
                        L.d(
                            "【激励】RewardAdAssist",
                            liteAppBean.packageIdent + " 有可使用激励广告剩余次数 ,进行广告预加载判断"
                        )
                        return@withTimeoutOrNull RewardAdHelper.isCanShow(activity)
                    } else {
                        L.d(
                            "【激励】RewardAdAssist",
                            liteAppBean.packageIdent + " 无可使用激励广告剩余次数,就不进行广告预加载判断}"
                        )
                        return@withTimeoutOrNull false
                    }
                }
                return@withTimeoutOrNull false
            }
            withContext(Dispatchers.Main) {
                if (hasRewardCount == true) {
                    L.d(
                        "【激励】RewardAdAssist",
                        liteAppBean.packageIdent + " 展示激励广告vip弹窗"
                    )
                    showVipRewardDialog(
                        liteAppBean,
                        taskChain,
                        resource
                    )
                } else {
                    L.d(
                        "【激励】RewardAdAssist",
                        liteAppBean.packageIdent + " 跳转应用商店"
                    )
                    // The top activity is fetched again because it may have changed during the IO
                    // work. If it is not a FragmentActivity this exits silently, and runTaskChain has
                    // already returned true.
                    val topActivity = ActivityUtils.getTopActivity() as? FragmentActivity
                        ?: return@withContext

                    // In the main process the history intent is empty; in any other process it is
                    // the class name of the current top activity.
                    val historyIntent =
                        if (ProcessUtils.isMainProcess()) "" else topActivity.javaClass.name

                    // Example: with PageResource "home" the source sent is "home-点击付费子包"; with no
                    // PageResource it is just "-点击付费子包".
                    VipDialogHelper.goToVipFromLiteApp(
                        historyIntent,
                        liteAppBean.originAppId,
                        resource + "-点击付费子包",
                        packageIdent = liteAppBean.packageIdent
                    )
                }
            }
        }

        return true
    }

    /**
     * Swaps in the new value and returns the previous one, so a caller can read and reset
     * rewardPending in a single call.
     */
    override fun setEnabled(enable: Boolean): Boolean {
        val pre = rewardPending
        rewardPending = enable
        return pre
    }

    /**
     * Removing the flag means the next runTaskChain for this package no longer steps aside and
     * gates the launch again.
     */
    override fun clearPackage(packageIdent: String) {
        L.d(
            "【激励】RewardAdAssist",
            packageIdent + " 消耗掉激励广告派发的权益"
        )
        rewardAdAssist.clearRewardFlag(packageIdent)
    }

    /**
     * Runs from onDialogCreated of the VIP reward dialog. It checks the remaining reward count
     * first, then whether an ad can be shown, and only if both pass does it close the dialog and
     * start the ad. Each failure reports its reason through dialog.reportOperation and shows a
     * toast on the main thread, leaving the dialog open.
     */
    private fun clickRewardBtn(
        dialog: ProductVipRewardAdDialog,
        liteAppBean: LiteAppBean,
        taskChain: ITaskChain,
        resource: String
    ) {
        // 如果有看广告的次数，进行广告预加载决策
        BaseApp.appScope.launch {
            // 如果没有次数，提示
            if (!rewardAdAssist.hasRemainingRewards(liteAppBean.packageIdent)) {
                dialog.reportOperation("激励次数用完", false)
                withContext(Dispatchers.Main) {
                    ToastTips.showShortRes(R.string.dialog_vip_reward_has_cost_tip)
                }
                return@launch
            }

            // With no activity on top the coroutine ends silently and the dialog stays showing.
            val activity = ActivityUtils.getTopActivity() ?: return@launch
            // 否则 提示
            if (!RewardAdHelper.isCanShow(activity)) {
                dialog.reportOperation("获取广告失败", false)
                withContext(Dispatchers.Main) {
                    ToastTips.showShortRes(R.string.dialog_vip_reward_disable_ad_tip)
                }
                return@launch
            }
            // 进行广告的拉起
            withContext(Dispatchers.Main) {
                // dismissAllowingStateLoss does not throw if the activity state was already saved;
                // the ad then opens on whatever top activity showRewardAd finds.
                dialog.dismissAllowingStateLoss()
                showRewardAd(
                    liteAppBean,
                    taskChain,
                    resource
                )
            }
        }
    }

    /**
     * Opens the ad from the current top FragmentActivity, or does nothing if there is none. Each
     * call builds a new callback object, so a retry starts again with isReward false.
     */
    private fun showRewardAd(
        liteAppBean: LiteAppBean,
        taskChain: ITaskChain,
        resource: String
    ) {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return

        AdRewardActivity.openAdRewardNeedCheckPreloaded(
            activity,
            object : IRewardVideoStatusCallback {

                // 是否已经激励广告成功领取了权益
                private var isReward = false

                // Every vip dialog event from this ad carries the resource and originAppId of the
                // launch that opened it.
                private fun reportVipDialogEvent(operation: String) {
                    EventsReporter.vipDialog(operation, resource, liteAppBean.originAppId)
                }

                override fun onLoadSuccess(adPlaceID: Int, bAdInfo: BAdInfo?) {
                    L.d(
                        "【激励】RewardAdAssist",
                        "请求缓存激励广告成功"
                    )
                }

                override fun onLoadFail(
                    adPlaceID: Int,
                    code: String?,
                    desc: String?,
                    platformCode: String?,
                    platformMSG: String?
                ) {
                    L.d(
                        "【激励】RewardAdAssist",
                        "激励广告失败回调"
                    )
                    // The failure dialog is attached to the activity's fragment manager, so it is
                    // shown only while that activity is neither finishing nor destroyed.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        reportVipDialogEvent("激励广告页面-激励失败")
                        RewardFailedDialog.newInstance(object : 
                            RewardFailedDialogCallback {
                            // Retry checks isCanShow again before reopening the ad; if it still
                            // cannot be shown, only a toast appears.
                            override fun onRetry() {
                                // 点击重试，那么如果激励广告有权益,才进行拉起
                                BaseApp.appScope.launch {
                                    val isCanShow = RewardAdHelper.isCanShow(activity)
                                    withContext(Dispatchers.Main) {
                                        if (isCanShow) {
                                            showRewardAd(
                                                liteAppBean,
                                                taskChain,
                                                resource
                                            )
                                        } else {
                                            ToastTips.showShortRes(R.string.dialog_vip_reward_disable_ad_tip)
                                        }
                                    }
                                }
                            }

                            // Closing the failure dialog does nothing here, so the task chain is
                            // not advanced.
                            override fun dismiss(isClickOutside: Boolean) {
                            }
                        }).show(
                            activity.supportFragmentManager,
                            "RewardFailedDialog"
                        )
                    }
                }

                override fun onAdShow(adPlaceID: Int, adInfo: BAdInfo?) {
                    L.d(
                        "【激励】RewardAdAssist",
                        "激励广告展示"
                    )
                    // Any audio playing through PlayerManager is paused while the ad shows;
                    // nothing in this callback resumes it.
                    PlayerManager.run {
                        if (isPlaying()) {
                            pause()
                        }
                    }
                    reportVipDialogEvent("激励广告页面-出现")
                    EventsReporter.adShow(
                        "激励广告",
                        "子包入口",
                        liteAppBean.originAppId
                    )
                }

                override fun onReward(adPlaceID: Int, adInfo: BAdInfo?) {
                    // The guard makes repeated onReward calls for the same ad grant the reward
                    // only once.
                    if (isReward) {
                        return
                    }
                    L.d(
                        "【激励】RewardAdAssist",
                        "激励广告成功，激励广告权益立即下放"
                    )
                    reportVipDialogEvent("激励广告页面-激励成功")
                    isReward = true
                    // 立即下放权益
                    rewardAdAssist.incrementRewardCount(liteAppBean.packageIdent)
                    // This flag is what makes the next runTaskChain for this package return false
                    // and let the launch through.
                    rewardAdAssist.setRewardFlag(liteAppBean.packageIdent)
                }

                override fun onAdClick(adPlaceID: Int, adInfo: BAdInfo?) {
                    L.d(
                        "【激励】RewardAdAssist",
                        "激励广告点击"
                    )
                }

                override fun onAdDismiss(
                    adPlaceID: Int,
                    action: String?,
                    adInfo: BAdInfo?
                ) {
                    L.d(
                        "【激励】RewardAdAssist",
                        "激励广告消失"
                    )
                    // Set on every dismissal, rewarded or not; runTaskChain clears it and
                    // setEnabled reads it.
                    rewardPending = true
                    // 如果激励广告失败了，就弹窗提示
                    if (!isReward && !UserCenterHelper.getInstance().hasAnyActiveVip()) {
                        L.d(
                            "【激励】RewardAdAssist",
                            "激励广告失败啦，弹窗提示"
                        )
                        // Returns early when the activity is gone, so neither the failure dialog
                        // nor taskChain.next() runs.
                        if (activity.isFinishing || activity.isDestroyed) {
                            return
                        }
                        reportVipDialogEvent("激励广告页面-激励失败")
                        RewardFailedDialog.newInstance(object : RewardFailedDialogCallback {
                            override fun onRetry() {
                                // 点击重试，
                                BaseApp.appScope.launch {
                                    // 那么如果激励广告有权益,才进行拉起
                                    val isCanShow = RewardAdHelper.isCanShow(activity)
                                    withContext(Dispatchers.Main) {
                                        if (isCanShow) {
                                            showRewardAd(
                                                liteAppBean,
                                                taskChain,
                                                resource
                                            )
                                        } else {
                                            ToastTips.showShortRes(R.string.dialog_vip_reward_disable_ad_tip)
                                        }
                                    }
                                }
                            }

                            override fun dismiss(isClickOutside: Boolean) {
                            }
                        }).show(
                            activity.supportFragmentManager,
                            "RewardFailedDialog"
                        )
                    } else {
                        // 如果激励广告成功了，就继续游戏启动流程
                        // 如果能进入游戏则消耗掉激励广告的权益
                        taskChain.next()
                        // This branch also runs without a reward if the user has an active VIP by
                        // the time the ad closes, so the chain continues in that case too.
                        L.d(
                            "【激励】RewardAdAssist",
                            "激励广告成功啦，继续游戏启动流程，如果能进入游戏则消耗掉激励广告的权益"
                        )
                    }
                }
            })
    }

    private fun showVipRewardDialog(
        liteAppBean: LiteAppBean,
        taskChain: ITaskChain,
        resource: String
    ) {
        // The dialog needs a FragmentActivity for its fragment manager; without one nothing is
        // shown and the chain is not advanced.
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        ProductVipRewardAdDialog.newInstance(
            liteAppBean.originAppId, resource, liteAppBean.liteAppIcon,
            object : VipRewardAdCallback {
                // Creating the dialog at once starts the count and ad checks in clickRewardBtn,
                // passing the dialog so that it can be reported on and dismissed.
                override fun onDialogCreated(dialog: ProductVipRewardAdDialog) {
                    clickRewardBtn(
                        dialog,
                        liteAppBean,
                        taskChain,
                        resource
                    )
                }

                override fun onShow() {
                }

                override fun dismiss(isClickOutside: Boolean) {
                }

                override fun onClickSecondBtn() {
                    // The source suffix "-激励广告弹窗" separates this entry from the "-点击付费子包" path in
                    // runTaskChain.
                    val historyIntent =
                        if (ProcessUtils.isMainProcess()) "" else activity.javaClass.name
                    VipDialogHelper.goToVipFromLiteApp(
                        historyIntent,
                        liteAppBean.originAppId,
                        resource + "-激励广告弹窗",
                        packageIdent = liteAppBean.packageIdent
                    )
                }
            })
            .show(
                activity.supportFragmentManager,
                "VipRewardAdDialog"
            )
    }

}
