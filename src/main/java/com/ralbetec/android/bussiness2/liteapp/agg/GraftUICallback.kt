/*
 * Implements the graft UI hooks for a sub-package. The stored JSON game info for a graft type is
 * parsed into a GraftGameInfoBean and used to attach a title bar through TitleViewManager. The
 * bar's click listener sends clicks to collection, feedback, exit, or the parental-check container
 * activity. The loading and splash hooks store their callback in GraftParentCheckHelper.callback
 * before they launch that same container. Each entry point passes its own code (1001–1004) and
 * uses the module context.
 */
package com.ralbetec.android.bussiness2.liteapp.agg

import android.app.Activity
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction.GraftBusinessIpcHelper
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean
import com.ralbetec.android.bussiness2.liteapp.agg.capmenu.TitleViewManager
import com.ralbetec.android.bussiness2.liteapp.agg.helper.GraftGameBeanUtil
import com.ralbetec.android.bussiness2.liteapp.agg.parentcheck.GraftParentCheckDialogContainerActivity
import com.ralbetec.android.bussiness2.liteapp.agg.parentcheck.GraftParentCheckHelper
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.jalnoren.graft.BBGraftManagerImpl
import com.ralbetec.jalnoren.graft.template.IGraftCommonCallback
import com.ralbetec.jalnoren.graft.template.IGraftUICallback

class GraftUICallback : IGraftUICallback  {

    private fun getGraftGameInfo(graftType: String) : GraftGameInfoBean? {
        var liteAppBean : GraftGameInfoBean? = null
        // The !! throws if the manager returns null. An empty string leaves the bean null, so no
        // title view is added.
        val graftGameInfoBeanStr = GraftGameInfoManager.getGraftGameInfoBeanStr(graftType)!!
        if (graftGameInfoBeanStr.isNotEmpty()) {
            liteAppBean = GsonUtils.fromJson<GraftGameInfoBean>(graftGameInfoBeanStr, GraftGameInfoBean::class.java)
        }
        return liteAppBean
    }

    override fun addViewToMainPage(graftType: String, relativeLayout: RelativeLayout) {
        val liteAppBean = getGraftGameInfo(graftType)
        // The title view needs a FragmentActivity context; any other context makes this a no-op.
        if (liteAppBean == null || relativeLayout.context !is FragmentActivity) {
            return
        }
        TitleViewManager(relativeLayout.context as FragmentActivity, relativeLayout, liteAppBean, getIOnClickListener(liteAppBean))
    }

    private fun getIOnClickListener(liteAppBean: GraftGameInfoBean) : TitleViewManager.IOnClickListener{
        return object : TitleViewManager.IOnClickListener {
            override fun onCollectClick() {
                // With no aggregate app or collection callback, the click is ignored.
                var collectionCallback = getAggApp()?.getCollectionCallback() ?: return
                // An already-collected package only reports its ID back instead of being collected
                // again.
                if (collectionCallback.isCollected(liteAppBean.packageID)) {
                    collectionCallback.onCollectResult(liteAppBean.packageID)
                    return
                }
                collectionCallback.onCollectSuccess(GraftGameBeanUtil.toGameBeanWrapper(liteAppBean))
            }

            override fun onFeedBackClick() {
                getAggApp()?.getFeedbackCallback()?.apply {
                    // Passes the game title with an empty second argument.
                    onFeedbackSubmit(liteAppBean.packageTitle, "")
                }
            }

            override fun onBackClick() {
                // Anti-addiction is notified before the graft manager exits.
                GraftBusinessIpcHelper.onAntiAddictionGameDestroy()
                BBGraftManagerImpl.getInstance().exit()
            }

            /**
             * 防沉迷设置
             */
            override fun onAntiAddictionSettingClick() {
                // Started from the module context, not from an activity.
                GraftParentCheckDialogContainerActivity.start(BBModuleManager.getContext(), 1001)
            }

            override fun onForbiddenClick() {
                GraftParentCheckDialogContainerActivity.start(BBModuleManager.getContext(), 1002)
            }
        }
    }

    override fun isMainPageVisible(): Boolean {
        // Treated as visible when the app or its business service is unavailable.
        return getAggApp()?.getAggBusinessService()?.isEnabled() ?: true
    }

    override fun addPackView(graftType: String?, relativeLayout: RelativeLayout?) {
    }

    override fun showLoadingView(activity: Activity?, graftCallback: IGraftCommonCallback<*>?) {
        // Set before launching the container so the callback is already stored when the container
        // starts.
        GraftParentCheckHelper.callback = graftCallback
        GraftParentCheckDialogContainerActivity.start(BBModuleManager.getContext(), 1003)
    }

    override fun showMainPageLoadingView(activity: Activity): Boolean {
        // Always true, whatever activity is passed.
        return true
    }

    override fun showSplashView(activity: Activity?, callback: IGraftCommonCallback<*>?) {
        // Overwrites any callback left there by showLoadingView.
        GraftParentCheckHelper.callback = callback
        GraftParentCheckDialogContainerActivity.start(BBModuleManager.getContext(), 1004)

    }
}
