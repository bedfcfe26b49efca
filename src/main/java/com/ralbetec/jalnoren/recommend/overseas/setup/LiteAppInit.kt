/*
 * Builds the package-game SDK (PackageApp) with the host's services and callbacks. It also holds
 * the lite apps' anti-addiction pieces: updateMonitorTime copies the mini-program time settings
 * from Setting into the engine's AntiAddiction, and monitorTimeCallback answers each of the
 * engine's time checks with a rest dialog over the top activity. The parent gate and status toasts
 * go to LiteAppGraftInit's graft business service, and collect and forbid state is read through
 * GraftAppBusIPC. The private constructor leaves the companion's lazy instance as the only
 * LiteAppInit, while buildPackageApp creates and initialises a new PackageApp on each call.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup

import android.app.Activity
import android.os.Message
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.antiaddiction.IAntiAddictionParentCheckListener
import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.business2.liteapp.base.bean.GameBeanWrapper
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppMonitorTime
import com.ralbetec.android.business2.liteapp.base.bean.PatchFileInfoBeanWrapper
import com.ralbetec.android.business2.liteapp.base.callback.IForbiddenDialogSuccessListener
import com.ralbetec.android.business2.liteapp.base.callback.OnCollectionCallback
import com.ralbetec.android.business2.liteapp.base.callback.OnForbiddenCallback
import com.ralbetec.android.business2.liteapp.base.callback.OnGameParentCheckResult
import com.ralbetec.android.business2.liteapp.base.callback.OnMonitorTimeCallback
import com.ralbetec.android.business2.liteapp.base.callback.OnMuteCallback
import com.ralbetec.android.business2.liteapp.base.callback.packageGame.OnPackageGameBusinessService
import com.ralbetec.android.business2.liteapp.base.interfaces.IPackageApp
import com.ralbetec.android.business2.liteapp.packagegame.PackageApp
import com.ralbetec.android.collection.base.CollectionCallback
import com.ralbetec.android.collection.base.CollectionManage
import com.ralbetec.android.collection.base.bean.PackageCollectionBean
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonRestDialog
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.AlgorithmRecommendImpl
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialogSingleBtnCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipSingleBtnDialog
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.setup.helper.GraftAppBusIPC
import com.ralbetec.jalnoren.recommend.overseas.setup.abs.AbsLiteAppInit

/**
 * 轻应用防沉迷时长：把小程序设置页的单次使用/休息时长和夜间休息交给防沉迷；子包游戏 SDK（PackageApp）的宿主回调
 */
class LiteAppInit private constructor() : AbsLiteAppInit() {

    /**
     * The package-game SDK with the host's answers: protocol, trial and reward-ad services, the parent
     * check before a mobile-data download (and the capsule menu's checks), and the capsule menu's
     * feedback, anti-addiction setting, collect, forbid and mute items; the interstitial on leaving a game.
     */
    fun buildPackageApp(): IPackageApp {
        // Every call builds a fresh PackageApp, but the services and callbacks handed to it are
        // shared objects: the three singletons and this instance's fields. Two built apps
        // therefore answer the engine the same way.
        return PackageApp.create()
            .setTryPlayService(PackageGameTryPlayService)
            .setGameRewardAdService(PackageGameRewardAdService)
            .setProtocolCallback(PackageGameProtocolCallback)
            .setBusinessService(packageGameBusinessService)
            .setFeedbackCallback(getFeedbackCallback())
            .setAntiAddictionCallback(getAntiAddictionCallback())
            .setBackBtnListener(getBackBtnListener())
            .setCollectionCallback(packageGameCollectionCallback)
            .setForbiddenCallback(packageGameForbiddenCallback)
            .setMuteCallback(object : OnMuteCallback {})
            // The engine's play time of a game (on each pause), the records the recommendation order is worked from.
            .setAnalyticsListener { event, params ->
                val gameId = params["gameId"] as? String ?: return@setAnalyticsListener
                // Any event whose params lack a String gameId is dropped before the event name is
                // checked, and events other than eventPortPlayTime are ignored.
                if (event == "eventPortPlayTime") {
                    // A missing or non-String duration is recorded as an empty string, stamped
                    // with the current wall-clock milliseconds.
                    AlgorithmRecommendImpl.recordPlayTime(gameId, params["duration"] as? String ?: "", System.currentTimeMillis())
                }
            }
            .init(false)
    }

    /**
     * The same parent gate as the graft games' (types: 0 mobile-data download, 3 the capsule menu's
     * anti-addiction setting, 4 forbidding the game); the engine's status messages are toasts.
     */
    private val packageGameBusinessService = object : OnPackageGameBusinessService {
        // The event type and game JSON pass through unchanged, and the graft service's parent gate
        // reports through checkResult, so this method adds no decision of its own.
        override fun checkParentPermission(activity: Activity, eventType: Int, beanWrapper: String, checkResult: OnGameParentCheckResult) =
            LiteAppGraftInit.getGraftBusinessService().checkParentGate(activity, eventType, beanWrapper, checkResult)

        // Each status change of a package game becomes the graft service's toast, fed the game
        // JSON and status as given.
        override fun onGameStatusChanged(beanWrapperJSON: String, status: Int) =
            LiteAppGraftInit.getGraftBusinessService().showToast(beanWrapperJSON, status)

        // No patch info is offered, so the engine gets null on every call.
        override fun getPatchFileInfo(): PatchFileInfoBeanWrapper? = null
    }

    /**
     * 子包游戏收藏：按包 id 查询和取消（同嫁接游戏），收藏时存入游戏信息
     */
    private val packageGameCollectionCallback = object : OnCollectionCallback {
        // Collected state is looked up through GraftAppBusIPC from the game's JSON.
        override fun isCollected(gameBeanJSON: String): Boolean = GraftAppBusIPC.isCollected(gameBeanJSON)

        // Nothing happens when collecting starts; the work is done in onCollectSuccess.
        override fun onCollectStart() {
        }

        // The engine's result string is handed to GraftAppBusIPC.cancelCollect, so this path
        // removes a collection rather than adding one.
        override fun onCollectResult(result: String) = GraftAppBusIPC.cancelCollect(result)

        // Copies the package game's fields into a PackageCollectionBean and hands it to
        // CollectionManage, which sets or cancels the collection. A toast confirms success.
        override fun onCollectSuccess(gameBean: GameBeanWrapper) {
            val game = gameBean.packageGameInfo
            val collectionBean = PackageCollectionBean()
            collectionBean.packageID = game.id
            collectionBean.packageName = game.packageTitle
            collectionBean.verticalDefaultUrl = game.picUrl
            collectionBean.horizontalDefaultUrl = game.loadingBgUrl
            collectionBean.packageIdent = game.ident
            collectionBean.packageScence = game.scene
            collectionBean.description = game.loadingSlogan
            collectionBean.subTitle = game.packageDesc
            // editTime is the current epoch milliseconds as a decimal string, and lang is the
            // app's current language, so each record carries when and in which language it was
            // saved.
            collectionBean.editTime = System.currentTimeMillis().toString()
            collectionBean.lang = BaseApp.language
            // priceInfo is the JSON of the PriceInfoBean built from the game's free-limit and VIP
            // flags.
            collectionBean.priceInfo = GsonUtils.toJson(PriceInfoBean.fromFlags(game.isFreeLimit, game.isVip))
            CollectionManage.getInstance().setPackageCollectionOrCancel(collectionBean, object : CollectionCallback {
                override fun onSuccess(status: Int) {
                    // The toast is posted through Utils.runOnUiThread so it runs on the UI thread
                    // whatever thread onSuccess is called on.
                    Utils.runOnUiThread {
                        ToastTips.showShort(BBModuleManager.getContext().getString(R.string.setting_collection_done))
                    }
                }

                // A failed collect is ignored, with no toast and no retry.
                override fun onFail(errMsg: String) {
                }
            })
        }

        // Collecting is offered for every game.
        override fun canCollect(): Boolean = true
    }

    /**
     * 子包游戏禁玩：记入禁玩列表后由游戏页（3001）弹出禁玩提示，确认后结束游戏
     */
    private val packageGameForbiddenCallback = object : OnForbiddenCallback {
        // Forbidden state is read through GraftAppBusIPC from the game's JSON.
        override fun isForbidden(gameBeanJSON: String): Boolean = GraftAppBusIPC.isForbidden(gameBeanJSON)

        override fun showForbiddenDialog(gameBeanJSON: String, forbiddenCallback: IForbiddenDialogSuccessListener?) {
            // Without a top FragmentActivity no dialog is shown and forbiddenCallback is never
            // called.
            val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
            // Title, button and description come from string resources. Dismissing the dialog
            // (including a tap outside) and pressing its button both call onConfirm, so the dialog
            // offers no way to decline.
            TipSingleBtnDialog.newInstance(
                activity.getString(R.string.dialog_forbidden_game_title),
                activity.getString(R.string.common_ok),
                activity.getString(R.string.dialog_forbidden_desc),
                object : TipDialogSingleBtnCallback {
                    override fun dismiss(isClickOutside: Boolean) {
                        forbiddenCallback?.onConfirm()
                    }

                    override fun onSecondBtnClick() {
                        forbiddenCallback?.onConfirm()
                    }

                    override fun onShow() {
                    }
                }).show(activity.supportFragmentManager, "TipDialog")
        }

        // Stores the game in the forbidden list through ForbiddenInit, passing null text fields as
        // empty strings. It then sends message 3001 for the game's id through the package app; if
        // no package app is registered, the message is skipped.
        override fun onForbiddenGame(gameBeanWrapper: GameBeanWrapper) {
            val game = gameBeanWrapper.packageGameInfo
            ForbiddenInit.forbiddenPackageGame(game.id, game.packageDesc ?: "", game.packageTitle ?: "",
                game.picUrl ?: "", game.loadingBgUrl ?: "", game.loadingSlogan ?: "")
            BbLiteApp.Assists.getPackageApp()?.sendMessage(game.id, Message.obtain(null, 3001))
        }
    }

    /**
     * Packs the saved durations (seconds) the way AntiAddiction.setMonitorTime reads them: weekday
     * use/rest as startTime/loadStart, weekend use/rest as endTime/loadEnd, and the night break
     * range as pageName/pagePath, taken only while the night break switch (success) is on.
     */
    fun updateMonitorTime() {
        // Each Setting value is read when this runs and copied into the built object, so the
        // engine sees changed settings only after another call. The durations are converted with
        // toLong().
        val monitorTime = LiteAppMonitorTime.Builder()
            .withSuccess(Setting.isMiniProgramNightBreakSwitch())
            .withPageName(Setting.getMiniProgramNightBreakRangeOfStart())
            .withPagePath(Setting.getMiniProgramNightBreakRangeOfEnd())
            .withStartTime(Setting.getMiniProgramWeekdayOnceUseTime().toLong())
            .withLoadStart(Setting.getMiniProgramWeekdayOnceRestTime().toLong())
            .withEndTime(Setting.getMiniProgramWeekendOnceUseTime().toLong())
            .withLoadEnd(Setting.getMiniProgramWeekendOnceRestTime().toLong())
            .build()
        // If no anti-addiction module is registered, the call is skipped and the settings are not
        // applied.
        BbLiteApp.Assists.getAntiAddiction()?.setMonitorTime(monitorTime)
    }

    /**
     * The lite-app engines' time checks (used up, night break, left time, setting): the rest page over
     * the game's screen; continuing after the parent check lets the game go on, going back ends it.
     */
    val monitorTimeCallback: OnMonitorTimeCallback = object : OnMonitorTimeCallback {
        // Start, tick, stop and expiry all show the same rest dialog, passing the engine's result
        // string as the dialog type; only that string tells them apart on screen.
        override fun onTimeStart(liteAppBean: LiteAppBean?, result: String, listener: IAntiAddictionParentCheckListener) =
            showRestDialog(result, listener)

        override fun onTimeTick(liteAppBean: LiteAppBean?, result: String, listener: IAntiAddictionParentCheckListener) =
            showRestDialog(result, listener)

        override fun onTimeStop(liteAppBean: LiteAppBean?, result: String, listener: IAntiAddictionParentCheckListener) =
            showRestDialog(result, listener)

        override fun onTimeExpired(liteAppBean: LiteAppBean?, result: String, listener: IAntiAddictionParentCheckListener) =
            showRestDialog(result, listener)

        // A reset shows no dialog and does nothing.
        override fun onTimeReset(liteAppBean: LiteAppBean?) {
        }
    }

    /**
     * Shows CommonRestDialog over the top activity and reports the choice back on listener with
     * the same type string: continue reports success and back reports failure.
     */
    private fun showRestDialog(type: String, listener: IAntiAddictionParentCheckListener) {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity
        // Without a top FragmentActivity the check fails at once, so the engine is not left
        // waiting on a dialog that cannot appear.
        if (activity == null) {
            listener.antiAddictionCheckFail(type)
            return
        }
        CommonRestDialog.newInstance(
            activity.getString(R.string.dialog_parent_check_title_parental_verification_required),
            "小程序页面",
            type,
            object : CommonRestDialog.IRestCallback {
                override fun onContinue() {
                    listener.antiAddictionCheckSuccess(type)
                }

                override fun onBack() {
                    listener.antiAddictionCheckFail(type)
                }
            }
        ).show(activity.supportFragmentManager, "CommonRestDialog")
    }

    companion object {
        /**
         * lazy creates the single instance on first access, synchronised under Kotlin's default
         * lazy mode.
         */
        val instance: LiteAppInit by lazy { LiteAppInit() }
    }
}
