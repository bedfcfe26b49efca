/*
 * Exposes cross-process calls that let graft games query and change collection and forbidden state
 * held in the Main process, and show confirmation dialogs in the GraftMain process. Game details
 * are fetched by graft type as a JSON string from the aggregate lite app, parsed into
 * GraftGameInfoBean, then copied into a collection or forbidden record. The dialog methods act on
 * the current top activity. A successful collect shows the collection dialog while the guide is
 * still pending and marks the guide shown afterwards. Later successes show only a toast.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup.helper

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean
import com.ralbetec.android.bussiness2.liteapp.agg.ext.exitGameNow
import com.ralbetec.android.collection.base.CollectionCallback
import com.ralbetec.android.collection.base.CollectionManage
import com.ralbetec.android.collection.base.bean.PackageCollectionBean
import com.ralbetec.android.ipc.annotation.IPCAnnotation
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.ipc.DynamicIPCAnnotation
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialogSingleBtnCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipSingleBtnDialog
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager

// Cross-process entry points for graft apps; each call is routed to the process named by processTag.
@Keep
object GraftAppBusIPC {

    @JvmStatic
    @DynamicIPCAnnotation(instance = "getInstance", processTag = "GraftMain")
    fun showForbiddenSuccessDialog() {
        // The dialog is attached through supportFragmentManager, so a missing or
        // non-FragmentActivity top activity makes the call a silent no-op.
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity !is FragmentActivity) return

        val title = topActivity.getString(R.string.dialog_forbidden_game_title)
        val okBtn = topActivity.getString(R.string.common_ok)
        val content = topActivity.getString(R.string.dialog_forbidden_desc)

        // Closing and confirming each report a dialog-click event with its own label and then call
        // exitGameNow, so either way out of this dialog ends the running game.
        val singleBtnDialog = TipSingleBtnDialog.newInstance(title, okBtn, content,
            object : TipDialogSingleBtnCallback {
                override fun dismiss(isClickOutside: Boolean) {
                    EventsReporter.dialogClick("禁止体验确认弹窗", "禁止体验确认弹窗-点击关闭")
                    exitGameNow()
                }

                override fun onSecondBtnClick() {
                    EventsReporter.dialogClick("禁止体验确认弹窗", "禁止体验确认弹窗-点击确认")
                    exitGameNow()
                }

                override fun onShow() {
                }

            })

        singleBtnDialog.show(topActivity.supportFragmentManager, "TipDialog")
    }

    @JvmStatic
    @DynamicIPCAnnotation(instance = "getInstance", processTag = "GraftMain")
    fun showCollectionSuccessDialog() {
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity !is FragmentActivity) return

        val okBtn = topActivity.getString(R.string.common_ok)
        val content = topActivity.getString(R.string.setting_collection_done)

        // The title is empty and all three callbacks do nothing, so this dialog only informs and
        // has no side effect when closed.
        val singleBtnDialog = TipSingleBtnDialog.newInstance("", okBtn, content,
            object : TipDialogSingleBtnCallback {
                override fun dismiss(isClickOutside: Boolean) {
                }

                override fun onSecondBtnClick() {
                }

                override fun onShow() {
                }

            })

        singleBtnDialog.show(topActivity.supportFragmentManager, "TipDialog")
    }

    @JvmStatic
    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    fun isCollected(gameId: String?): Boolean {
        // The nullable gameId is passed through unchanged, so the collection manager decides what
        // a null id yields.
        return CollectionManage.getInstance().isPackageCollected(gameId)
    }

    @JvmStatic
    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    @Keep
    fun isForbidden(gameId: String): Boolean {
        return ForbiddenInit.isPackageForbidden(gameId)
    }

    @JvmStatic
    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    @Keep
    fun forbiddenGraftApp(graftType: String) {
        // If no aggregate app is available the safe call yields a null json. If parsing gives
        // null, the method returns without recording anything.
        val json = BbLiteApp.Assists.getAggApp()?.getGraftName(graftType)
        val graftGameInfo = GsonUtils.fromJson(json, GraftGameInfoBean::class.java) ?: return

        val packageId = graftGameInfo.packageID
        // Missing optional fields become empty strings before being stored, while packageID is
        // passed on as parsed.
        val packageDesc = graftGameInfo.packageDesc ?: ""
        val packageName = graftGameInfo.packageTitle ?: ""
        val packageIconUrl = graftGameInfo.verticalDefaultUrl ?: ""
        val loadingBgUrl = graftGameInfo.horizontalDefaultUrl ?: ""
        val description = graftGameInfo.loadingSlogan ?: ""

        ForbiddenInit.forbiddenPackageGame(packageId, packageDesc, packageName, packageIconUrl, loadingBgUrl, description)
    }

    @JvmStatic
    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    @Keep
    fun shallCheckParentForCellularNet(): Boolean {
        // Returns true only when mobile-data downloads are allowed by the download manager and the
        // video data-traffic setting is also on. If either is false, the result is false.
        return VideoDownloadManager.mobileDownloadAllowed && Setting.isVideoUseDataTrafficToDownload()
    }

    @JvmStatic
    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    fun collect(graftType: String) {
        val json = BbLiteApp.Assists.getAggApp()?.getGraftName(graftType)
        val graftGameInfo = GsonUtils.fromJson(json, GraftGameInfoBean::class.java) ?: return

        // Fields are copied as parsed, with no empty-string defaults as in forbiddenGraftApp. Note
        // the mapping: packageTitle feeds packageName below, and packageDesc feeds subTitle.
        val packageId = graftGameInfo.packageID
        val packageName = graftGameInfo.packageTitle
        val verticalUrl = graftGameInfo.verticalDefaultUrl
        val horizontalUrl = graftGameInfo.horizontalDefaultUrl
        val packageIdent = graftGameInfo.packageIdent
        val packageScence = graftGameInfo.packageScence
        val loadingSlogan = graftGameInfo.loadingSlogan
        val packageTitle = graftGameInfo.packageDesc

        val collectionBean = PackageCollectionBean()
        collectionBean.packageID = packageId
        collectionBean.packageName = packageName
        collectionBean.verticalDefaultUrl = verticalUrl
        collectionBean.horizontalDefaultUrl = horizontalUrl
        collectionBean.packageIdent = packageIdent
        collectionBean.packageScence = packageScence
        collectionBean.description = loadingSlogan
        collectionBean.subTitle = packageTitle
        // Edit time is stored as the epoch-millisecond count written as a decimal string.
        collectionBean.editTime = System.currentTimeMillis().toString()
        collectionBean.lang = BaseApp.language
        // Price info is kept as a JSON string of the PriceInfoBean built from the free-limit and
        // VIP flags.
        collectionBean.priceInfo = GsonUtils.toJson(PriceInfoBean.fromFlags(graftGameInfo.isFreeLimit, graftGameInfo.isVip))

        CollectionManage.getInstance()
            .setPackageCollectionOrCancel(collectionBean, object : CollectionCallback {
                override fun onSuccess(status: Int) {
                    // The outcome depends on whether the guide is still to be shown. If not, only a
                    // toast is shown. If so, the dialog call runs first and the guide is marked
                    // shown second.
                    if (!CollectionManage.getInstance().shouldShowGuide()) {
                        // Wrapped in runOnUiThread so the toast is shown from the UI thread
                        // whichever thread delivers the callback.
                        Utils.runOnUiThread {
                            ToastTips.showShort(BBModuleManager.getContext().getString(R.string.setting_collection_done))
                        }
                    } else {
                        showCollectionSuccessDialog()
                        CollectionManage.getInstance().markGuideShown()
                    }
                }

                // Failures are dropped: no toast, dialog or event is produced.
                override fun onFail(errMsg: String) {
                }

            })
    }

    @JvmStatic
    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    fun cancelCollect(gameId: String) {
        // Only packageID is set. The same setPackageCollectionOrCancel call used by collect
        // receives this id-only bean.
        val collectionBean = PackageCollectionBean()
        collectionBean.packageID = gameId
        CollectionManage.getInstance()
            .setPackageCollectionOrCancel(collectionBean, object : CollectionCallback {
                override fun onSuccess(status: Int) {
                    // On success a short cancellation toast is posted to the UI thread. The status
                    // value is not inspected, and failures are ignored as in collect.
                    Utils.runOnUiThread {
                        ToastTips.showShort(BBModuleManager.getContext().getString(R.string.setting_collection_cancel))
                    }
                }

                override fun onFail(errMsg: String) {
                }
            })
    }
}
