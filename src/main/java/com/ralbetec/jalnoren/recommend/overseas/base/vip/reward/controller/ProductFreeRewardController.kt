package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller

import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.ad.ui.library.interfaces.IRewardVideoStatusCallback
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean
import com.ralbetec.android.business2.taskchains.ITaskChain
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.AdRewardActivity
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.RewardEvent
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdAssist
import org.greenrobot.eventbus.EventBus

/**
 * 免费子包（非VIP，看激励广告后免费玩）的控制器。
 * A package listed in the ad-unlock config is a free-reward package; its cards show the
 * reward-free mark until the user has watched the ad for it, and opening it first plays the ad.
 * The watched state is the shared "home" reward flag, consumed again by clearPackage when the
 * game has opened.
 */
class ProductFreeRewardController(private val rewardAdAssist: RewardAdAssist) :
    IProductFreeReward {

    /**
     * Set when a reward ad closes; read and reset through setFreeEnabled.
     */
    private var rewardPending = false

    /**
     * Returning false leaves the launch to the caller; true means the reward ad has taken over and
     * the launch resumes through taskChain.next() once the reward is earned.
     */
    override fun runTaskChain(taskChain: ITaskChain, vararg extras: Any): Boolean {
        rewardPending = false
        val liteAppBean = extras.firstOrNull() as? LiteAppBean ?: return false
        // debugMode carries whether the free reward is enabled for the card's module.
        if (!liteAppBean.isDebugMode || UserCenterHelper.getInstance().hasAnyActiveVip()) {
            return false
        }
        if (!hasRewardFor(liteAppBean.packageIdent) ||
            rewardAdAssist.hasRewardFlag(liteAppBean.packageIdent)
        ) {
            return false
        }
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return false
        val resource = (liteAppBean.params?.get("PageResource") as String?) ?: ""
        L.d(TAG, liteAppBean.packageIdent + " 免费子包，展示激励广告")
        AdRewardActivity.openAdRewardNeedCheckPreloaded(
            activity,
            object : IRewardVideoStatusCallback {
                private var isReward = false

                override fun onLoadSuccess(placeType: Int, bAdInfo: BAdInfo?) {
                }

                override fun onLoadFail(
                    placeType: Int,
                    actionName: String?,
                    activityName: String?,
                    fromScene: String?,
                    ext: String?
                ) {
                    L.d(TAG, liteAppBean.packageIdent + " 激励广告失败")
                    EventsReporter.vipDialog("激励广告页面-激励失败", resource, liteAppBean.originAppId)
                }

                override fun onAdShow(placeType: Int, bAdInfo: BAdInfo?) {
                    // Audio playing in the app is paused so it does not play over the ad.
                    PlayerManager.run {
                        if (isPlaying()) {
                            pause()
                        }
                    }
                    EventsReporter.vipDialog("激励广告页面-出现", resource, liteAppBean.originAppId)
                }

                override fun onReward(placeType: Int, adEntity: BAdInfo?) {
                    if (isReward) {
                        return
                    }
                    isReward = true
                    L.d(TAG, liteAppBean.packageIdent + " 激励广告成功，免费权益下放")
                    EventsReporter.vipDialog("激励广告页面-激励成功", resource, liteAppBean.originAppId)
                    rewardAdAssist.setRewardFlag(liteAppBean.packageIdent)
                    GlobalConfig.getAdUnlockPackageConfig()?.onReward(liteAppBean.packageIdent)
                    // The cards drop their reward-free mark.
                    EventBus.getDefault().post(RewardEvent.RewardRefreshEvent())
                }

                override fun onAdClick(placeType: Int, bAdInfo: BAdInfo?) {
                }

                override fun onAdDismiss(placeType: Int, actionName: String?, bAdInfo: BAdInfo?) {
                    rewardPending = true
                    // Only an earned reward continues the launch.
                    if (isReward) {
                        taskChain.next()
                    }
                }
            })
        return true
    }

    /**
     * Get-and-set: stores the new value and returns the previous one.
     */
    override fun setFreeEnabled(set: Boolean): Boolean {
        val pre = rewardPending
        rewardPending = set
        return pre
    }

    /**
     * Whether the package is one the ad-unlock config lets play free after a reward ad.
     */
    override fun hasRewardFor(ident: String?): Boolean {
        return rewardAdAssist.needsReward(ident ?: return false)
    }

    /**
     * Whether the free reward applies in the module: never without a module code, and never for
     * users holding an active VIP (they play without ads).
     */
    override fun setModuleFreeReward(moduleCode: String?, isFreeReward: Boolean): Boolean {
        if (moduleCode.isNullOrEmpty()) return false
        return isFreeReward && !UserCenterHelper.getInstance().hasAnyActiveVip()
    }

    /**
     * 移除标识: the reward watched for this package is used up once the game opened.
     */
    override fun clearPackage(packageIdent: String) {
        L.d(TAG, "$packageIdent 消耗掉免费激励的权益")
        rewardAdAssist.clearRewardFlag(packageIdent)
    }

    /**
     * Runs once the ad SDK is ready: the pages built before it re-apply the free-reward state.
     */
    override fun init() {
        EventBus.getDefault().post(RewardEvent.RewardRefreshEvent())
    }

    companion object {
        private const val TAG = "【激励】RewardAdAssist"
    }
}
