/*
 * Connects the host app to the AggApp lite-app SDK. setupGraft runs per-process setup: signature
 * and router setup in the graft process, then the avatar storage path and
 * AggApp.attachToApplication. In the graft or main process it then builds an IAggApp through
 * buildLiteApp and hands it to BbLiteApp. buildLiteApp fills the SDK's service and callback slots
 * with anonymous implementations. Most of them forward to AppIPCHelper or GraftAppBusIPC, so
 * login, VIP, collection and forbidden-game state is read and written through those helpers and
 * not kept in this object.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup

import android.app.Activity
import android.app.Application
import androidx.core.os.bundleOf
import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.android.business2.liteapp.base.bean.GameBeanWrapper
import com.ralbetec.android.business2.liteapp.base.callback.IForbiddenDialogSuccessListener
import com.ralbetec.android.business2.liteapp.base.callback.OnCollectionCallback
import com.ralbetec.android.business2.liteapp.base.callback.OnForbiddenCallback
import com.ralbetec.android.business2.liteapp.base.callback.OnGameParentCheckResult
import com.ralbetec.android.business2.liteapp.base.callback.graft.IAggBusinessService
import com.ralbetec.android.business2.liteapp.base.callback.graft.IBusinessGraftCallback
import com.ralbetec.android.business2.liteapp.base.callback.graft.IGraftAccountService
import com.ralbetec.android.business2.liteapp.base.interfaces.IAggApp
import com.ralbetec.android.bussiness2.liteapp.agg.AggApp
import com.ralbetec.android.bussiness2.liteapp.agg.GraftGameInfoManager
import com.ralbetec.android.bussiness2.liteapp.agg.ext.isGraftProcess
import com.ralbetec.android.bussiness2.liteapp.agg.ext.toGraftType
import com.ralbetec.android.sign.BBSignature
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader
import com.ralbetec.jalnoren.graft.BBGraftInitHelper
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipDialogHelper
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.ProcessUtils
import com.ralbetec.jalnoren.recommend.overseas.setup.abs.AbsLiteAppInit
import com.ralbetec.jalnoren.recommend.overseas.setup.helper.AppIPCHelper
import com.ralbetec.jalnoren.recommend.overseas.setup.helper.GraftAppBusIPC

object LiteAppGraftInit : AbsLiteAppInit() {

    private fun initPageRouter(application: Application, openDebug: Boolean) {
        // A router failure is printed and swallowed, so setupGraft still goes on to set the avatar
        // path and attach AggApp.
        try {
            PageRouter.initRouter(application)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置籽儿的存储目录
     */
    private fun initBusinessAvatars() {
        // The directory is built from BaseApp.app's filesDir, not from the Application passed to
        // setupGraft, so it is the app's files directory plus "/avatars".
        BBGraftInitHelper.setMMKVRootPath("${BaseApp.app.filesDir.absolutePath}/avatars")
    }

    /**
     * 构建liteapp
     */
    fun buildLiteApp(): IAggApp {
        // Each call creates and initializes a fresh IAggApp; setupGraft calls this once per run,
        // in the graft or the main process.
        return AggApp.create()
            .setAccountService(getGraftAccountService())
            .setBusinessGraftCallback(getBusinessGraftCallback())
            .setBusinessService(getGraftBusinessService())
            .setAntiAddictionCallback(getAntiAddictionCallback())    //防沉迷
            .setFeedbackCallback(getFeedbackCallback())
            .setForbiddenCallback(getOnForbiddenCallback())
            .setCollectionCallback(getCollectCallback())
            .setDebug(false)        //SDK的Log开关
            .init()
    }

    fun initAggApp(app: Application){
        AggApp.initGraftSdk(app, false)
    }

    /**
     * 搞定进程初始化
     */
    fun setupGraft(app:Application) {
        // Signature and router init run only when ProcessUtils reports the graft process; the
        // avatar path and AggApp.attachToApplication run in every process that calls this.
        if (ProcessUtils.isGraftProcess(app)) {
            BBSignature.getInstance(app, false).init()
            initPageRouter(app, false)
        }
        //籽儿初始化
        initBusinessAvatars()
        // This runs in every process that calls setupGraft, before any IAggApp is built or set on
        // BbLiteApp.
        AggApp.attachToApplication(app)
        // The graft process (agg extension's check) answers the graft SDK through AggApp; the main
        // process opens graft games through it (BbLiteApp type 4) and runs AggApp.init's
        // main-process part (graft and account callbacks, graft play-time limits).
        if (isGraftProcess()) {
            BbLiteApp.getInstance().setAggApp(buildLiteApp())
            // CollectionInit.init runs only in the graft process, after its IAggApp has been set.
            CollectionInit.init()
        } else if (ProcessUtils.isMainProcess(app)) {
            BbLiteApp.getInstance().setAggApp(buildLiteApp())
        }
    }

    /**
     * 创建搞定，账号相关服务
     */
    private fun getGraftAccountService(): IGraftAccountService {
        return object : IGraftAccountService {
            override fun isLogin(): Boolean {
                // Each call asks AppIPCHelper again, so the answer follows the current login state
                // and is never cached here.
                return AppIPCHelper.isLogin()
            }

            override fun isRealNameVerified(): Boolean {
                return AppIPCHelper.isValidVip()
            }

            override fun isVip(): Boolean {
                return AppIPCHelper.isValidVip()
            }

            override fun logout() {
                runCatching {
                    // Logging out means opening the login page tagged with from_str; runCatching
                    // drops any navigation exception, so logout never throws.
                    PageRouter.buildPostcard("/account/login")
                        .with(bundleOf(
                            "from_str" to "子包游戏页"
                        ))
                        .navigation()
                }
            }

        }
    }

    /**
     * 搞定的业务服务
     * 1. 家长验证
     * 2. 播放提示音
     * 3. 吐司
     */
    internal fun getGraftBusinessService(): IAggBusinessService {
        return object : IAggBusinessService {
            override fun isEnabled(): Boolean {
                // The SDK sees this service as enabled only while GraftAppBusIPC says the parent
                // check is needed on cellular networks.
                return GraftAppBusIPC.shallCheckParentForCellularNet()
            }

            override fun checkParentGate(activity: Activity, type: Int, tip: String, result: OnGameParentCheckResult) {
                // For a dead activity the method returns without calling result, so neither
                // onCheckSuccess nor onCheckFailed fires.
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return
                }
                // Only types 0 and 1 can skip the dialog, when no download-network check is needed
                // or the data-traffic setting allows it; for example, type 1 with the setting on
                // succeeds at once, while types 2, 3 and 4 always show the dialog.
                if ((type == 0 || type == 1) && (AppIPCHelper.isNeedCheckDownloadNet().not() || Setting.isVideoUseDataTrafficToDownload())) {
                    result.onCheckSuccess()
                } else {
                    // The tip handed to the dialog is chosen by type here; for example, type 3
                    // gives the anti-addiction label, and types 1 and 2 fall to the default
                    // parent-check label.
                    val tip: String = when (type) {
                        0 -> "子包游戏下载-使用流量下载"
                        4 -> "禁止体验子包游戏"
                        3 -> "子包游戏胶囊按钮进入防沉迷"
                        else -> "子包游戏家长验证"
                    }
                    // Type 0 gets the traffic title, type 4 the forbidden-game title, and every
                    // other type the use-function title.
                    val title: String = when (type) {
                        0 -> activity.getString(R.string.dialog_parent_check_title_use_traffic)
                        4 -> activity.getString(R.string.dialog_parent_check_title_forbidden_game)
                        else -> activity.getString(R.string.dialog_parent_check_title_use_function)
                    }
                    // The dialog and the sound use the top activity, not the activity argument; if
                    // there is no top activity, nothing is shown and result is never called.
                    ActivityUtils.getTopActivity()?.run {
                        Mp3Player.playRaw(this, R.raw.tip_parent_check_please_use_function)
                        // The fourth argument is false only for type 1.
                        showParentCheckDialog(
                            this,
                            null,
                            title,
                            type != 1,
                            {
                                if (type == 0 || type == 1) {
                                    // For the download types, the pass is recorded through
                                    // AppIPCHelper before success is reported.
                                    AppIPCHelper.setNeedCheckDownloadNetPass()
                                }
                                result.onCheckSuccess()
                            },
                            {
                                result.onCheckFailed()
                            },
                            tip
                        )
                    }
                }
            }

            override fun playRawSound(rawId: Int) {
                // The application context is used, so the sound does not depend on any activity.
                Mp3Player.playRaw(BaseApp.app, rawId)
            }

            override fun showToast(text: String, duration: Int) {
                // duration is not used and the toast is always short.
                ToastTips.showShort(text)
            }
        }
    }

    private fun getBusinessGraftCallback(): IBusinessGraftCallback {
        return object : IBusinessGraftCallback {

            /**
             * The method always returns true. Valid VIP users go through VipDialogHelper, and
             * everyone else is routed to the VIP dialog page with the same package id and ident
             * plus empty exit-page and process-name extras.
             */
            override fun handleGraft(graftType: String, map: Map<*, *>): Boolean {
                // An unknown type still navigates, with empty package id and ident.
                val info = GraftGameInfoManager.getGraftGameInfoBean(graftType)
                val packageId = info?.packageID ?: ""
                val packageIdent = info?.packageIdent ?: ""
                if (AppIPCHelper.isValidVip()) {
                    VipDialogHelper.goToVipFromLiteApp(
                        srcActivityName = "",
                        packageGameId = packageId,
                        source = "子包游戏页",
                        packageIdent = packageIdent
                    )
                } else {
                    PageRouter.buildPostcard("/game/vipDialog/game")
                        .with(bundleOf(
                            "from_str" to "子包游戏页",
                            "package_game_id" to packageId,
                            "package_game_ident" to packageIdent,
                            "KeySpecifyExitPage" to "",
                            "process_name" to ""
                        ))
                        .navigation()
                }
                return true;
            }
            override fun getHeader(): MutableMap<String, String> {
                // A new header object is created on each call, so the map reflects the state at
                // the moment of the request.
                return BusinessXXTeaHeader().webMergeHeaderMap
            }
        }
    }

    /**
     * 收藏回调
     */
    private fun getCollectCallback(): OnCollectionCallback {
        return object : OnCollectionCallback {

            /**
             * Nothing happens when a collect starts; only its result or success triggers IPC.
             */
            override fun onCollectStart() {
            }

            /**
             * Removal passes gameId unchanged, while adding converts the game id with toGraftType.
             */
            override fun onCollectResult(gameId: String) {
                //移除收藏
                GraftAppBusIPC.cancelCollect(gameId)
            }

            override fun onCollectSuccess(gameBean: GameBeanWrapper) {
                //添加收藏
                gameBean.graftGameInfo.gameId.let {
                    // The id is turned into its graft type before being stored, while isCollected
                    // and cancelCollect use the gameId exactly as given.
                    GraftAppBusIPC.collect(it.toGraftType())
                }
            }

            override fun canCollect(): Boolean {
                // Collecting is allowed for every game; no per-game check is made here.
                return true
            }

            override fun isCollected(gameId: String): Boolean {
                return GraftAppBusIPC.isCollected(gameId)
            }
        }
    }

    private fun getOnForbiddenCallback(): OnForbiddenCallback {
        return object : OnForbiddenCallback{

            override fun showForbiddenDialog(gameName: String?, listener: IForbiddenDialogSuccessListener?) {
                GraftAppBusIPC.showForbiddenSuccessDialog()
            }

            override fun isForbidden(gameId: String?): Boolean {
                // A null id returns false without any IPC call.
                return gameId?.let { GraftAppBusIPC.isForbidden(it) } ?: false
            }

            override fun onForbiddenGame(gameBeanWrapper: GameBeanWrapper) {
                // The forbid is recorded through GraftAppBusIPC with the converted id first, and
                // then this object's own showForbiddenDialog is called with the game's name and a
                // null listener.
                gameBeanWrapper.graftGameInfo.gameId.let {
                    GraftAppBusIPC.forbiddenGraftApp(it.toGraftType())
                }
                showForbiddenDialog(gameBeanWrapper.graftGameInfo.gameName,null)

            }

        }
    }
}
