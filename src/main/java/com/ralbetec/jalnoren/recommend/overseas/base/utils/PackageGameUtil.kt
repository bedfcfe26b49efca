/*
 * Opens packaged mini-games through the lite-app engine and keeps locally stored game records in
 * line with server data, all from static companion functions with no instance state. A caller
 * either passes a ready PackageInfoBean to openPackageGame, or passes an id to
 * openPackageGameById, which builds that bean from installed, graft or server data and then
 * funnels into openPackageGame. openPackageGame runs its guard checks in order, then builds a
 * LiteAppBean on the main thread and hands it to BbLiteApp with a callback.
 * updatePackageInfoToLocalData fetches the server record for one id, copies its fields into the
 * given beans and four repositories, then posts refresh events.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

import android.content.Context
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean
import com.ralbetec.android.business2.liteapp.base.callback.OnOpenCallback
import com.ralbetec.android.bussiness2.liteapp.agg.GraftGameInfoManager
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean
import com.ralbetec.android.bussiness2.liteapp.agg.ext.isSpecialGraftApp
import com.ralbetec.android.bussiness2.liteapp.agg.ext.toGraftType
import com.ralbetec.android.bussiness2.liteapp.agg.params.GraftGameListenerParams
import com.ralbetec.android.gameengine.base.business.params.GameListenerParams
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean
import com.ralbetec.android.gameengine.base.packagemanager.bean.ServiceGameInfoBean
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameServiceGameInfoCallBack
import com.ralbetec.android.gameengine.library.BBGameEngine
import com.ralbetec.android.packmanager.BBPackManager
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.offline.OfflineTipManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.ResearchManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.review.AppReviewManager
import com.ralbetec.jalnoren.recommend.overseas.base.event.PageDataRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.game.GameDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.LocalGameRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ForbiddenUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.PackageGameCleanHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.RefreshDataHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PackageInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.resolvePageTab
import com.ralbetec.jalnoren.recommend.overseas.base.repository.CollectionRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.ForbiddenRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.HistoryPackageGameRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.OfflinePackageGameRepo
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class PackageGameUtil {

    companion object {
        fun isEnabled(): Boolean {
            return false
        }

        fun isSupported(): Boolean {
            return true
        }

        /**
         * Runs three guards in a fixed order. A package being cleaned only shows a loading toast.
         * A forbidden flag shows the forbidden tip. Failing the graft or package permission check
         * returns with no message here. Only after all three pass is the open scheduled, so the
         * function returns before the engine is called.
         */
        fun openPackageGame(
            context: Context,
            areaConfig: AreaConfig,
            packageInfoBean: PackageInfoBean,
            pageName: String = "",
            isFreeLimited: Boolean = false,
            isVip: Boolean = false,
            isForbidden: Boolean = false,
            isOfflineGame: Boolean = false,
            isFreeReward: Boolean = false
        ) {
            // The clean check runs first, so a cleaned package that is also forbidden shows the
            // loading toast, not the forbidden tip.
            if (PackageGameCleanHelper.isCleaned(packageInfoBean.packageId)) {
                ToastTips.showShortRes(R.string.common_loading)
                return
            }

            if (isForbidden) {
                ForbiddenUIHelper.showForbiddenGameTip()
                return
            }

            // Both checks must pass; because of short-circuiting, the package check is not run
            // when the graft check already fails.
            if (!ForbiddenUIHelper.checkGraftGameAllowed(context, packageInfoBean.packageIdent) ||
                !ForbiddenUIHelper.checkPackageGameAllowed(context, packageInfoBean.packageIdent)) {
                return
            }

            // The open is launched in the app-wide scope and switched to Main, so the bean is
            // built and openLiteApp is called on the main thread even when the caller is a
            // background callback.
            BaseApp.appScope.launch {
                withContext(Dispatchers.Main) {
                    // The pair of page resource values comes from the page name, module code and
                    // area name, and goes into the PageResource and ModuleResource params below.
                    val (pageTabResource, pageTabModuleResource) = resolvePageTab(pageName, areaConfig.moduleCode, areaConfig.areaName)
                    val bean = LiteAppBean()
                    // Special graft idents get type 4 and all others type 3; onOpenProgress
                    // matches on these same two values.
                    bean.type = if (packageInfoBean.packageIdent.isSpecialGraftApp()) 4 else 3
                    // 包id
                    bean.originAppId = packageInfoBean.packageId
                    // 包名
                    bean.packageIdent =  packageInfoBean.packageIdent
                    // 游戏名称
                    bean.originAppName = packageInfoBean.title
                    // The vertical image serves as the icon and the horizontal image as the
                    // loading background, with the description shown as the loading slogan.
                    bean.liteAppIcon = packageInfoBean.verticalDefaultUrl
                    bean.loadingBgUrl =  packageInfoBean.horizontalDefaultUrl
                    bean.loadingSlogan =  packageInfoBean.description
                    bean.packageScene = packageInfoBean.packageScene
                    bean.isVip = isVip
                    bean.isFreeLimit = isFreeLimited
                    bean.isLoginRequired = isOfflineGame
                    bean.isDebugMode = RewardAdService.productFreeReward.setModuleFreeReward(areaConfig.moduleCode, isFreeReward)
                    bean.lang = packageInfoBean.lang
                    // Language and the two page resource values are passed to the engine as a
                    // string map under fixed keys.
                    bean.params = mapOf(
                        "AppLanguage" to BaseApp.language,
                        "PageResource" to pageTabResource,
                        "ModuleResource" to pageTabModuleResource
                    )
                    // The engine's open-success flag is cleared before every open attempt.
                    BBGameEngine.getInstance().setOpenGameSuccess(false)
                    BbLiteApp.getInstance().openLiteApp(context, bean, object : OnOpenCallback {
                        override fun onOpenSuccess(type: Int, params: String, data: String) {
                            L.debugFormat("PackageGame", "open mini program failed , type = $type, code = $params, message = $data")
                            RefreshDataHelper.resetRefreshFlags()
                        }

                        override fun onOpenFailed(type: Int, message: String?) {
                            BBGameEngine.getInstance().setOpenGameSuccess(true)
                            L.infoFormat("PackageGame", "open mini program success , type = $type, message = $message")
                            AppReviewManager.gameOpenTimes = AppReviewManager.gameOpenTimes + 1
                            OfflineTipManager.showCount = OfflineTipManager.showCount + 1
                            RefreshDataHelper.resetRefreshFlags()
                            ResearchManager.incrementViewsCount()
                        }

                        // Download work starts only when the progress type and the params class
                        // agree: type 3 with GameListenerParams, or type 4 with
                        // GraftGameListenerParams. Any other pairing is ignored.
                        override fun onOpenProgress(type: Int, params: Any?) {
                            if (type == 3 && params is GameListenerParams) { // lite=3常量值  graft=4常量值
                                GameDownloadManager.startGameDownload(bean, params)
                            } else if (type == 4 && params is GraftGameListenerParams) {
                                GameDownloadManager.reportAndStartGraft(bean, params.gameInfo)
                            }
                        }

                        // The status value is not inspected; any status report dispatches the
                        // bean's package ident and disables productReward.
                        override fun onOpenStatus(status: Int) {
                            RewardAdService.apply {
                                dispatchPackageIdent(bean.packageIdent)
                                productReward.setEnabled(false)
                            }
                        }
                    })
                }
            }
        }

        /**
         * Resolves an id to game data in three stages: installed game info, or graft info for
         * special idents, then a server fetch as the fallback. The server result is used only if
         * it arrives within protectSeconds. With the default of 4, a reply after 4,500 ms exceeds
         * 4,000 ms and opens nothing.
         */
        fun openPackageGameById(context: Context, areaConfig: AreaConfig, id: String, ident: String? = null, pageName: String = "", protectSeconds: Long = 4) {
            // The id must parse as an Int because both lookups below need it as one. A value such
            // as "abc" prints the stack trace and returns without any message.
            try {
                id.toInt()
            } catch (e : Exception) {
                e.printStackTrace()
                return
            }
            // A null or empty ident, or one that is not a special graft ident, takes the
            // installed-game lookup by id. Only special graft idents take the graft-manager lookup
            // by graft type.
            if (ident.isNullOrEmpty() || !ident.isSpecialGraftApp()) {
                BBPackManager.getSingleton().getInstallGameInfo(id)?.let { game ->
                    val packageInfoBean = PackageInfoBean.fromGameInfo(game)
                    val isFreeLimited = game.isFreeLimit
                    val isVip = game.isVip
                    val isForbidden = ForbiddenInit.isPackageForbidden(game.id)
                    openPackageGame(context, areaConfig, packageInfoBean, pageName, isFreeLimited, isVip, isForbidden)
                    // This return sits inside let, so it runs only when the lookup found data. A
                    // null lookup falls through to the server fetch below.
                    return
                }
            } else {
                GraftGameInfoManager.getGraftGameInfoBean(ident.toGraftType())?.let { graft ->
                    val packageInfoBean = PackageInfoBean.fromGraftGameInfo(graft)
                    val isFreeLimited = graft.isFreeLimit
                    val isVip = graft.isVip
                    val isForbidden = ForbiddenInit.isPackageForbidden(graft.packageID)
                    openPackageGame(context, areaConfig, packageInfoBean, pageName, isFreeLimited, isVip, isForbidden)
                    // As with the installed branch, a missing graft entry falls through to the
                    // server fetch rather than returning.
                    return
                }
            }

            // The start time is taken before the request so the protect window covers the whole
            // round trip.
            val startTime = System.currentTimeMillis()
            BBPackManager.getSingleton().getGameServerInfoBean(object : IGameServiceGameInfoCallBack {
                override fun onError(errorInfo: String) {}

                override fun onSuccess(gameinfos: MutableList<Any?>?) {
                    // filterIsInstance keeps only ServiceGameInfoBean entries, dropping nulls and
                    // other types; a null list stays null.
                    val serviceGameInfoBeanList = gameinfos?.filterIsInstance<ServiceGameInfoBean>()
                    // The timeout is checked before the data, so a late reply is dropped even when
                    // it holds a valid game.
                    if (System.currentTimeMillis() - startTime > protectSeconds * 1000) return // 超出保护时长则不打开

                    if (serviceGameInfoBeanList.isNullOrEmpty()) return
                    // Only the first server entry is used; any further entries are ignored.
                    val serviceGameInfo = serviceGameInfoBeanList[0] ?: return
                    val priceInfo = PriceInfoBean.fromServiceGameInfo(serviceGameInfo.priceInfo)
                    // Free-limit and VIP come from the server price info. isOfflineGame and
                    // isFreeReward are not passed, so they take their false defaults.
                    val isFreeLimited = PackageGameBean.isLimitFree(priceInfo)
                    val isVip = PackageGameBean.isVip(priceInfo)
                    val packageInfoBean = PackageInfoBean.fromServiceGameInfo(serviceGameInfo)
                    val isForbidden = ForbiddenInit.isPackageForbidden(serviceGameInfo.packageID)
                    openPackageGame(context, areaConfig, packageInfoBean, pageName, isFreeLimited, isVip, isForbidden)
                }
            }, id.toInt())
        }

        /**
         * Pulls the current server record for gameId and applies it to whichever of the two beans
         * is non-null and to four local repositories. It then posts refresh events so lists
         * reload. A null gameId does nothing; an empty server result changes nothing and posts no
         * events.
         */
        fun updatePackageInfoToLocalData(gameId: String?, gameInfoBean: GameInfoBean<*>? = null, graftGameInfoBean: GraftGameInfoBean? = null) {
            if (gameId == null) {
                return
            }
            BBPackManager.getSingleton().getGameServerInfoBean(object : IGameServiceGameInfoCallBack {
                override fun onError(errorInfo: String?) {
                }

                override fun onSuccess(gameinfos: MutableList<Any?>?) {
                    val infoBean = gameinfos?.filterIsInstance<ServiceGameInfoBean>()
                    // The server callback hands off to a Main coroutine, so bean mutation,
                    // repository updates and event posting all happen on the main thread in this
                    // order.
                    BaseApp.appScope.launch(Dispatchers.Main) {
                        if (infoBean.isNullOrEmpty()) return@launch
                        val serviceGameInfoBean = infoBean[0] ?: return@launch
                        val priceInfo = PriceInfoBean.fromServiceGameInfo(serviceGameInfoBean.priceInfo)
                        val isFreeLimit = PackageGameBean.isLimitFree(priceInfo)
                        val isVip = PackageGameBean.isVip(priceInfo)
                        // The two bean types name the image fields differently: picUrl here,
                        // verticalDefaultUrl on the graft bean. Both receive the same server
                        // values, and either bean may be absent.
                        gameInfoBean?.apply {
                            packageTitle = serviceGameInfoBean.packageTitle
                            picUrl = serviceGameInfoBean.verticalDefaultUrl
                            loadingBgUrl = serviceGameInfoBean.horizontalDefaultUrl
                            loadingSlogan = serviceGameInfoBean.loadingSlogan
                            this.isFreeLimit = isFreeLimit
                            this.isVip = isVip
                        }
                        graftGameInfoBean?.apply {
                            packageTitle = serviceGameInfoBean.packageTitle
                            verticalDefaultUrl = serviceGameInfoBean.verticalDefaultUrl
                            horizontalDefaultUrl = serviceGameInfoBean.horizontalDefaultUrl
                            loadingSlogan = serviceGameInfoBean.loadingSlogan
                            this.isFreeLimit = isFreeLimit
                            this.isVip = isVip
                        }
                        // The collection, history and offline repos get title, images, slogan and
                        // both price flags. The forbidden repo instead gets the package
                        // description and no price flags.
                        CollectionRepo().updatePackageGame(serviceGameInfoBean.packageID, serviceGameInfoBean.packageTitle, serviceGameInfoBean.verticalDefaultUrl, serviceGameInfoBean.horizontalDefaultUrl,  serviceGameInfoBean.loadingSlogan, isFreeLimit, isVip)
                        ForbiddenRepo().updatePackageGame(serviceGameInfoBean.packageID, serviceGameInfoBean.packageDesc, serviceGameInfoBean.packageTitle, serviceGameInfoBean.verticalDefaultUrl, serviceGameInfoBean.horizontalDefaultUrl,  serviceGameInfoBean.loadingSlogan)
                        HistoryPackageGameRepo().update(serviceGameInfoBean.packageID, serviceGameInfoBean.packageTitle, serviceGameInfoBean.verticalDefaultUrl, serviceGameInfoBean.horizontalDefaultUrl,  serviceGameInfoBean.loadingSlogan, isFreeLimit, isVip)
                        OfflinePackageGameRepo().updatePackageGame(serviceGameInfoBean.packageID, serviceGameInfoBean.packageTitle, serviceGameInfoBean.verticalDefaultUrl, serviceGameInfoBean.horizontalDefaultUrl,  serviceGameInfoBean.loadingSlogan, isFreeLimit, isVip)

                        // Events are posted only after every repository write, so listeners
                        // reloading on them read the updated rows.
                        EventBus.getDefault().post(LocalGameRefreshEvent())
                        EventBus.getDefault().post(PageDataRefreshEvent("History_Program"))
                    }
                }
            }, gameId.toInt())
        }
    }
}
