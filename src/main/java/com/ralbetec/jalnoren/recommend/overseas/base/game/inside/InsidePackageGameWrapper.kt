/*
 * Keeps the built-in game's record in the package manager in step with the current region, and
 * later resets the copies of that game kept in the collection, forbidden and history stores.
 * refreshGameInfo and saveGameInfo read the installed record and write a freshly built
 * GameInfoBean. saveGameInfo also sets the shared syncing and installed flags. resetUnusedData
 * reads those flags two seconds later on the app scope. syncing triggers the store updates and
 * refresh events, and installed triggers deleting the game's root directory. So saveGameInfo must
 * run before that delay ends for either action to happen.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game.inside

import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean
import com.ralbetec.android.packmanager.BBPackManager
import com.ralbetec.android.util.FileUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.event.PageDataRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.LocalGameRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.repository.CollectionRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.ForbiddenRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.HistoryPackageGameRepo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

//内置的小游戏处理类
object InsidePackageGameWrapper :IInsideHandler {
    val gameId = "1025"
    val packageIdent = "market_hospital"
    val gameTag = "hospital"
    /**
     * Set by saveGameInfo when a record already existed; resetUnusedData then deletes the game
     * directory and clears it.
     */
    private var installed = false
    /**
     * Set by saveGameInfo and cleared only after resetUnusedData has finished updating the stores.
     */
    private var syncing = false
    /**
     * Does nothing when no record is installed. A non-default record goes through saveGameInfo. A
     * default record is rebuilt only when its language differs from the current region.
     */
    fun refreshGameInfo() {
        BBPackManager.getSingleton().getInstallGameInfo(gameId)?.let {
            if (!it.isDefault) {
                saveGameInfo()
            } else if (it.language != BaseApp.region) {
                BBPackManager.getSingleton().updateGameInfo(buildGameInfo())
            }
        }
    }

    fun pushGameInfo() {
        BBPackManager.getSingleton().updateGameInfo(buildGameInfo())
    }

    fun saveGameInfo() {
        syncing = true
        // let runs even on a null result, so the else branch below handles a missing record.
        BBPackManager.getSingleton().getInstallGameInfo(gameId).let {
            val data = buildGameInfo()
            if (it != null) {
                installed = true
                // Copying the old timestamps keeps the record's creation and open times across the
                // rebuild.
                data.createTime = it.createTime
                data.openTime = it.openTime
            } else {
                installed = false
                data.createTime = System.currentTimeMillis()
                data.openTime = System.currentTimeMillis()
            }
            BBPackManager.getSingleton().updateGameInfo(data)
        }
    }

    /**
     * Title and slogan come from string resources and language from BaseApp.region, so each
     * rebuild follows the current locale.
     */
    private fun buildGameInfo() = GameInfoBean<Any>(
        0, gameId,
        packageIdent, "", "",
        BaseApp.region,
        gameTag,
        BaseApp.appContext.getString(R.string.insize_package_game_market_hospital_title), "",
        "img_inside_package_game_pic",
        "img_inside_package_game_loadingbg",
        BaseApp.appContext.getString(R.string.insize_package_game_market_hospital_slogan),
        false, false, "", true
    ).apply {
        subpkgPath = ""
        subsoundPath = ""
        verID = 100300
    }

    fun resetUnusedData() {
        //两秒后重置旧数据
        BaseApp.appScope.launch {
            // The flags are read only after this delay, so a saveGameInfo call made within these
            // two seconds still takes effect.
            delay(2000)
            if (syncing){
                val gameInfo = buildGameInfo()
                //重置收藏表数据
                CollectionRepo().updatePackageGame(
                    gameInfo.id,gameInfo.packageTitle,gameInfo.picUrl,gameInfo.loadingBgUrl,gameInfo.loadingSlogan,
                    gameInfo.isFreeLimit,gameInfo.isVip
                )
                //重置禁玩表数据
                ForbiddenRepo().updatePackageGame(
                    gameInfo.id,gameInfo.packageDesc,gameInfo.packageTitle,gameInfo.picUrl,gameInfo.loadingBgUrl, gameInfo.loadingSlogan
                )
                //重置游戏历史表数据
                HistoryPackageGameRepo().update(
                    gameInfo.id,gameInfo.packageTitle,gameInfo.picUrl,gameInfo.loadingBgUrl,gameInfo.loadingSlogan,
                    gameInfo.isFreeLimit,gameInfo.isVip
                )
                //刷新本地列表及历史界面
                EventBus.getDefault().post(LocalGameRefreshEvent())
                EventBus.getDefault().post(PageDataRefreshEvent("History_Program"))
                syncing = false
            }
            // Checked separately from syncing, so the directory is cleared whenever a prior record
            // was found, even without a store reset.
            if (installed){
                FileUtils.deleteAllInDir(BBPackManager.getSingleton().getGameRootPath(packageIdent))
                installed = false
            }
        }
    }
}
