/*
 * Wraps two generated bindings, a portrait and a landscape Admob native interstitial layout,
 * behind one ViewBinding so callers fill the ad views without checking orientation. The isPort
 * flag, fixed at construction, picks which binding every view field and getRoot read from. Each
 * field is resolved in the constructor, so the chosen layout is inflated as soon as the wrapper is
 * built and the other one is never inflated. A field that exists in only one layout is null for
 * the other orientation.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.interstitial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewbinding.ViewBinding

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.AdAdmobNativeInsertLandBinding
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.AdAdmobNativeInsertPortBinding
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout
import com.taldavex.magina.autolayout.widget.AutoTextView

/**
 * Admob Native 插屏广告 ViewBinding [包装类]
 *
 */
class InterstitialAdmobNativelRenderViewBinding constructor(private val isPort: Boolean) :
    ViewBinding {

    /**
     * 竖屏
     */
    private val bindingPort: AdAdmobNativeInsertPortBinding by lazy {
        // Inflated without a parent on first access, so the root gets no container layout params
        // until the caller adds it somewhere.
        AdAdmobNativeInsertPortBinding.inflate(
            LayoutInflater.from(
                BBModuleManager.getContext()
            )
        )
    }

    /**
     * 横屏
     */
    private val bindingLand: AdAdmobNativeInsertLandBinding by lazy {
        AdAdmobNativeInsertLandBinding.inflate(
            LayoutInflater.from(
                BBModuleManager.getContext()
            )
        )
    }

    /**
     * Reading the lazy binding here forces its inflation during construction; the two lazy
     * delegates are declared above, so they already exist when these initializers run.
     */
    val tvCloseCountdown: AutoTextView = if (isPort) bindingPort.tvCloseCountdown else bindingLand.tvCloseCountdown

    val rlCloseCountdown: AutoRelativeLayout = if (isPort) bindingPort.rlCloseCountdown else bindingLand.rlCloseCountdown

    val ivClose: ImageView = if (isPort) bindingPort.ivClose else bindingLand.ivClose

    val ivAd: ImageView = if (isPort) bindingPort.ivAd else bindingLand.ivAd

    /**
     * The exposed names differ from the layout ids: this field maps to ivIcon, and tvCta below
     * maps to tvAction.
     */
    val ivAdIcon: AutoRoundImageView = if (isPort) bindingPort.ivIcon else bindingLand.ivIcon

    val adTitle: AutoTextView = if (isPort) bindingPort.tvTitle else bindingLand.tvTitle

    val adDesc: AutoTextView = if (isPort) bindingPort.tvDesc else bindingLand.tvDesc

    val adAdvertiser: AutoTextView = if (isPort) bindingPort.tvAdvertiser else bindingLand.tvAdvertiser

    val adMedia: RelativeLayout = if (isPort) bindingPort.adMedia else bindingLand.adMedia

    val rlAdOperable: AutoRelativeLayout = if (isPort) bindingPort.rlAdOperable else bindingLand.rlAdOperable

    val rlAdBgContainer: AutoRelativeLayout = if (isPort) bindingPort.rlAdBgContainer else bindingLand.rlAdBgContainer

    val ivPageBg: ImageView = if (isPort) bindingPort.ivPageBg else bindingLand.ivPageBg

    // 仅横屏布局包含
    val llPageBgSimple: AutoRoundLinearLayout? = if (isPort) null else bindingLand.viewSimpleBg

    val rlAction: AutoRelativeLayout = if (isPort) bindingPort.rlAction else bindingLand.rlAction

    val tvCta: AutoTextView = if (isPort) bindingPort.tvAction else bindingLand.tvAction

    val ivAdBg: ImageView = if (isPort) bindingPort.ivAdBg else bindingLand.ivAdBg

    /**
     * 整体背景蒙层
     */
    val vAdBgMask: View = if (isPort) bindingPort.vAdBgMask else bindingLand.vAdBgMask

    /**
     * Returns the root of the same binding the fields came from, so every view handed out lives
     * under this root.
     */
    override fun getRoot(): ViewGroup =
        if (isPort) bindingPort.root else bindingLand.root

}
