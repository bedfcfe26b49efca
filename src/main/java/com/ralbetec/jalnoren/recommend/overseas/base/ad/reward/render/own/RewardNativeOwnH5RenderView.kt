/*
 * Shows a self-served reward ad whose content is a web page, reusing the parent class's layout,
 * countdown and audio. When the root view is created, an in-app H5 layout is put into the parent's
 * container. showNative then reads the page link, title and title-bar flag from the JSON in
 * OwnBean.adConfig and loads the page. Pause, resume, back and destroy are passed on to that
 * layout after the parent has handled them.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.render.own

import android.content.MutableContextWrapper
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil
import com.ralbetec.jalnoren.ad.self.internal.bean.AdOwnOpenWeb
import com.ralbetec.jalnoren.ad.self.internal.bean.OwnBean

/**
 *   des：基座自有直客激励视频广告
 */
internal class RewardNativeOwnH5RenderView : RewardNativeOwnRenderView() {
    private val tag = "直客激励-InAppH5"

    /**
     * The H5 layout is built once against this wrapper, so swapping its base context in showNative
     * changes the context that layout sees without building it again.
     */
    private val contextWrapper = MutableContextWrapper(BBModuleManager.getContext())

    private val contentLayout by lazy { RewardOwnInAppH5Layout(contextWrapper) }

    override fun destroyNative() {
        super.destroyNative()
        contentLayout.removeBrowserFragment()
    }

    override fun onRootViewCreate(rootView: ViewGroup) {
        super.onRootViewCreate(rootView)
        viewBinding.ivBack.setOnClickListener {
            contentLayout.onBackPressed()
        }
        // A View can have only one parent and addView throws if it already has one, so a layout
        // left attached to an earlier root is detached first.
        val parent = contentLayout.parent as? ViewGroup
        parent?.removeView(contentLayout)
        viewBinding.alContain.addView(
            contentLayout,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun pause() {
        super.pause()
        contentLayout.onPause()
    }

    override fun resume() {
        super.resume()
        contentLayout.onResume()
    }


    override fun showNative(
        param: AdParam.Native?,
        adNativeBean: AdNativeBean?,
        container: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        // Uses the top activity when there is one and falls back to the module context. This is
        // set before the parent's showNative so it is in place for the rest of this call.
        contextWrapper.baseContext =
            ActivityUtils.getTopActivity() ?: BBModuleManager.getContext()
        super.showNative(param, adNativeBean, container, nativeViewCallback)

        val ownBeanObject = adNativeBean?.content?.ownBean
        if (ownBeanObject == null) {
            L.b(tag, "ownBeanObject 为空，不展示inAppH5")
            return
        }
        // When the bean is not an OwnBean, nothing is loaded and no log is written.
        if (ownBeanObject is OwnBean) {
            // A parse error or a missing link ends here: the trace is printed and the title bar
            // keeps its earlier state.
            try {
                val webSource = JsonUtil.fromJson<AdOwnOpenWeb>(
                    ownBeanObject.adConfig,
                    object : TypeToken<AdOwnOpenWeb?>() {}.type
                )
                L.b(tag, "ownBeanObject is ${ownBeanObject.adConfig}")
                contentLayout.loadPage(webSource.link)
                L.b(tag, "isShowTitle is ${webSource.isShowTitle}")
                // Any non-zero isShowTitle shows the bar, and only 0 hides it. For example, 2
                // shows it.
                viewBinding.rlTitleBar.isVisible =
                    if (webSource.isShowTitle != 0) {
                        L.b(tag, "显示标题")
                        true
                    } else {
                        L.b(tag, "不显示标题")
                        false
                    }
                viewBinding.tvTitle.text = webSource.title
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
