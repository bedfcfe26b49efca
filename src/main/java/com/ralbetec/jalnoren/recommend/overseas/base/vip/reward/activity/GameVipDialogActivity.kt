/*
 * Reads the same intent extras as the scene dialog and shows the reward through the game reward
 * facade instead. It sends no game callbacks when it finishes.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.activity

import android.os.Build
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.gameengine.library.activity.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.params.GameRewardParam

@Route(
    path = "/game/vipDialog/game"
)
class GameVipDialogActivity : BaseActivity() {
    private var processName: String = ""
    private var packageIdent: String = ""
    private var exitPage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only API 26 gets the orientation unlock, and it runs before super.onCreate.
        val isAndroid8 = Build.VERSION.SDK_INT == Build.VERSION_CODES.O
        if (isAndroid8) {
            unlockOrientation()
        }
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings before GameRewardParam is built.
        exitPage = intent.getStringExtra("KeySpecifyExitPage") ?: ""
        val from = intent.getStringExtra("from_str") ?: ""
        val gameId = intent.getStringExtra("package_game_id") ?: ""
        packageIdent = intent.getStringExtra("package_game_ident") ?: ""
        processName = intent.getStringExtra("process_name") ?: ""
        val rewardParam = GameRewardParam(gameId, packageIdent, exitPage ?: "", processName, from)
        RewardAdService.gameReward.showReward(this, rewardParam)
    }

    override fun isLifeCycleReportEnabled(): Boolean {
        return true
    }
}
