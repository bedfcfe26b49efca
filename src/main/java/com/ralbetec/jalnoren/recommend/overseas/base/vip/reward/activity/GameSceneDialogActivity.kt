/*
 * Opens as a routed dialog activity, reads game identifiers from its intent, builds a
 * GameRewardParam and asks the game-scene reward to show its reward. On finish it reports back to
 * the game process through BBGameEngine. It sends "1" on both callbacks when the user has an
 * active VIP or the scene reward still has a pending reward for this package, and "0" otherwise.
 * processName and packageIdent are kept in fields because finish needs them after onCreate.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.activity

import android.os.Build
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.gameengine.library.BBGameEngine
import com.ralbetec.android.gameengine.library.activity.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.params.GameRewardParam

@Route(
    path = "/game/sceneDialog/game"
)
class GameSceneDialogActivity : BaseActivity() {
    private var processName: String = ""
    private var packageIdent: String = ""
    private var exitPage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // True only on API 26 exactly, not on 27, and the orientation unlock runs before
        // super.onCreate.
        val isAndroid8 = Build.VERSION.SDK_INT == Build.VERSION_CODES.O
        if (isAndroid8) {
            unlockOrientation()
        }
        super.onCreate(savedInstanceState)
        // Any missing extra becomes an empty string, so every value passed to GameRewardParam is
        // non-null.
        exitPage = intent.getStringExtra("KeySpecifyExitPage") ?: ""
        val from = intent.getStringExtra("from_str") ?: ""
        val gameId = intent.getStringExtra("package_game_id") ?: ""
        packageIdent = intent.getStringExtra("package_game_ident") ?: ""
        processName = intent.getStringExtra("process_name") ?: ""
        val rewardParam = GameRewardParam(gameId, packageIdent, exitPage ?: "", processName, from)
        RewardAdService.gameSceneReward.showReward(this, rewardParam)
    }

    override fun isLifeCycleReportEnabled(): Boolean {
        return true
    }

    override fun finish() {
        // Computed once so both callbacks carry the same flag.
        val hintRewardPurchase = UserCenterHelper.getInstance().hasAnyActiveVip()
                || RewardAdService.gameSceneReward.hasPendingReward(packageIdent)
        BBGameEngine.getInstance()
            .callGameCallback(
                processName,
                "REWARD_INCENTIVE_VIDEO_BACK",
                "TYPE",
                if (hintRewardPurchase) "1" else "0"
            )
        BBGameEngine.getInstance()
            .callGameCallback(
                processName,
                "REWARD_CALLBACK_CLOSE_NAME",
                "TYPE",
                if (hintRewardPurchase) "1" else "0"
            )
        // The game callbacks are sent before the activity actually finishes.
        super.finish()
    }
}
