/*
 * Singleton that stores the current game bean and container activity class, then schedules a check
 * on the main-thread handler once free play time runs out. When the check passes, it starts the
 * container activity with request code 1005 so the reward-ad dialog is shown; if the activity is
 * not resumed, it sets a pending flag instead. The service is looked up from BBGame on every call,
 * so each check uses its current answers.
 */
package com.ralbetec.android.game.rewardad

import com.ralbetec.android.gameengine.base.rewardad.IRewardAdDialogCallback
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.base.util.L
import com.ralbetec.android.game.BBGame
import com.ralbetec.android.gameengine.library.activity.BaseParentCheckDialogContainerActivity
import com.ralbetec.android.game.bean.SimpleGameBean
import com.ralbetec.android.util.ActivityUtils

/**
 * Description: 游戏激励广告
 */
object GameRewardAdManager : IGameRewardAdManager {
    private const val TAG = "自研--GameRewardAdManager"

    /**
     * Set by initGameRewardAd or startCountTimer. While null, isVipGame is false, so no dialog is
     * ever shown.
     */
    private var gameBean: SimpleGameBean? = null
    /**
     * stopCountTimer clears every callback on this handler, so it must only carry timer tasks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The activity class started to host the dialog. It stays null until initGameRewardAd or
     * startCountTimer is called.
     */
    private var parentCheckDialogContainerActivityClass: Class<*>? = null

    // 是否有待展示的激励广告弹窗
    var hasPendingShowRewardAdDialog = false

    override fun initGameRewardAd(
        gameBean: SimpleGameBean,
        parentCheckDialogContainerActivityClass: Class<*>
    ) {
        L.d(TAG, "initGameRewardAd")
        this.gameBean = gameBean
        this.parentCheckDialogContainerActivityClass = parentCheckDialogContainerActivityClass
    }

    /**
     * 检查免费游玩时长是否耗尽（没有剩余时间），并显示激励视频弹窗（如需）
     */
    override fun checkAndShowRewardAdDialogIfNeed(activity: Activity): Boolean {
        // True means the conditions were met, not that the dialog was shown, because the launch
        // below can still return early.
        return if (isNeedShowRewardDialog()) {
            // 跳转到容器 Activity 显示激励视频弹窗
            toContainerActivityAndShowRewardAdDialog(activity)
            true
        } else {
            false
        }
    }

    override fun realShowRewardAdDialog(
        gameId: String,
        callback: IRewardAdDialogCallback
    ) {

        L.d(TAG, "显示激励过期弹窗")

        // With no service, nothing is shown and the callback is never invoked.
        getGameRewardAdService()?.showRewardAdDialog(gameId, callback)
    }

    override fun startCountTimer(
        gameBean: SimpleGameBean,
        parentCheckDialogContainerActivityClass: Class<*>
    ) {
        this.gameBean = gameBean
        this.parentCheckDialogContainerActivityClass = parentCheckDialogContainerActivityClass
        // Clearing first means calling this again replaces the old timer instead of stacking a
        // second one.
        stopCountTimer()
        val gameRewardAdService = getGameRewardAdService()
        if (gameRewardAdService == null || // 不为空
            gameRewardAdService.isVipMember() || // 非会员
            !isVipGame() // 收费游戏
        ) return

        // 倒计时到了之后，需要跳转到额外页面进行展示
        if (gameRewardAdService.getFreeRewardTime() > 0) {
            L.d(
                TAG,
                "激励过期弹窗倒计时${gameRewardAdService.getFreeRewardTime()}s"
            )
            handler.postDelayed(
                {
                    // Takes the top activity at the moment the timer fires, which may differ from
                    // the one active when it was started.
                    val topActivity = ActivityUtils.getTopActivity()
                    toContainerActivityAndShowRewardAdDialog(topActivity)
                },
                gameRewardAdService.getFreeRewardTime() * 1000
            )
        } else {
            // “免费游玩时间不足”，那么延迟 1 秒就检查并显示激励视频弹窗
            handler.postDelayed(
                {
                    val topActivity = ActivityUtils.getTopActivity()
                    toContainerActivityAndShowRewardAdDialog(topActivity)
                },
                1000L
            )
        }
    }

    override fun stopCountTimer() {
        // A null token removes all pending callbacks and messages.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 是否需要展示"激励广告"弹窗
     *
     * 1. 非会员
     * 2. 收费游戏
     * 3. 有权限（激励广告模式开启）
     * 4. 免费时长已耗尽（剩余时间为0）
     * 是（需要展示）否
     */
    override fun isNeedShowRewardDialog(): Boolean {
        val gameRewardAdService = getGameRewardAdService()
        // Example: a non-member playing a VIP game with the mode open and free time 0 gives true;
        // the same case with 5 seconds left gives false.
        return !(gameRewardAdService == null || // 不为空
                gameRewardAdService.isVipMember() || // 非会员
                !isVipGame() || // 收费游戏
                !gameRewardAdService.isOpenRewardAdModel() || // 已开启“激励广告模式”权限
                gameRewardAdService.getFreeRewardTime() != 0L) // 还有多余的免费时长
    }

    private fun toContainerActivityAndShowRewardAdDialog(activity: Activity) {

        // Skips launching when the container is already on top, so two dialogs are never stacked.
        if (ActivityUtils.getTopActivity() is BaseParentCheckDialogContainerActivity) {
            L.d(TAG, "当前有弹窗，延后弹出")
            return
        }

        // A null service fails both checks, so the flow carries on.
        if (getGameRewardAdService()?.isVipMember() == true || getGameRewardAdService()?.isInFreeModel() == true) {
            L.d(
                TAG,
                "当前已经是VIP用户，或者还有剩余免费时长"
            )
            return
        }

        // * 不在前台时记录状态，之后重新进入时再弹窗
        if (activity is FragmentActivity && !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            L.d(TAG, "当前免费时间内在后台，等待重新进入后显示")
            hasPendingShowRewardAdDialog = true
            return
        }

        // * 处于前台，正常弹出
        val intent = Intent(activity, parentCheckDialogContainerActivityClass).apply {
            putExtra(
                "request_code",
                1005
            )
            putExtra(
                "gameId",
                gameBean?.gameId.orEmpty()
            )
        }
        activity.startActivityForResult(
            intent,
            1005
        )
    }

    private fun getGameRewardAdService(): IGameRewardAdService? {
        return BBGame.getInstance().gameRewardAdService
    }

    private fun isVipGame(): Boolean {
        return gameBean?.isVip == true
    }

}
