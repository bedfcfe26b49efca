/*
 * Wraps two generated view bindings, one per layout orientation, and picks one by the constructor
 * flag. Callers then read the same named views whichever layout is shown. Each exposed view is
 * read from the chosen binding while the object is being built, so only that layout is inflated
 * and the other never is. getRoot returns that layout's root, which holds all the exposed views.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.render

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewbinding.ViewBinding

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.AdbaseRenderViewAdmobNativeRewardLandBinding
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.AdbaseRenderViewAdmobNativeRewardPortBinding
import com.taldavex.magina.autolayout.widget.AutoLinearLayout
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout
import com.taldavex.magina.autolayout.widget.AutoTextView

// Exposes the views of either the portrait or the landscape layout under one set of names.
class RewardAdmobNativelRenderViewBinding(
    private val isPort: Boolean
) : ViewBinding {

    /**
     * Lazy, so only the binding that isPort selects is ever inflated. The one-argument inflate
     * builds the layout with no parent, using the context from BBModuleManager, so the caller must
     * attach the root itself.
     */
    private val bindingPort by lazy {
        AdbaseRenderViewAdmobNativeRewardPortBinding.inflate(LayoutInflater.from(BBModuleManager.getContext()))
    }
    private val bindingLand by lazy {
        AdbaseRenderViewAdmobNativeRewardLandBinding.inflate(LayoutInflater.from(BBModuleManager.getContext()))
    }

    /**
     * Property initializers run in declaration order, so the lazy delegates above must stay
     * declared before these fields. This first read inflates the chosen layout during
     * construction.
     */
    val tvCloseCountdown: AutoTextView = if (isPort) {
        bindingPort.tvClose
    } else {
        bindingLand.tvClose
    }

    val llClose: AutoLinearLayout = if (isPort) bindingPort.llClose else bindingLand.llClose
    val ivAd: ImageView = if (isPort) bindingPort.ivAd else bindingLand.ivAd
    val ivAdIcon: AutoRoundImageView = if (isPort) bindingPort.ivAdIcon else bindingLand.ivAdIcon
    val adTitle: AutoTextView = if (isPort) bindingPort.adTitle else bindingLand.adTitle
    val adDesc: AutoTextView = if (isPort) bindingPort.adDesc else bindingLand.adDesc
    val adAdvertiser: AutoTextView = if (isPort) bindingPort.adAdvertiser else bindingLand.adAdvertiser
    val adMedia: RelativeLayout = if (isPort) bindingPort.adMedia else bindingLand.adMedia
    val rlAdBgContainer: AutoRelativeLayout = if (isPort) bindingPort.rlAdBgContainer else bindingLand.rlAdBgContainer
    val ivPageBg: ImageView = if (isPort) bindingPort.ivPageBg else bindingLand.ivPageBg

    // Only the landscape layout has this view.
    val llPageBgSimple: AutoRoundLinearLayout? = if (isPort) null else bindingLand.llPageBgSimple
    val rlAction: AutoRelativeLayout = if (isPort) bindingPort.rlAction else bindingLand.rlAction
    val tvCta: AutoTextView = if (isPort) bindingPort.tvCta else bindingLand.tvCta
    val ivAdBg: ImageView = if (isPort) bindingPort.ivAdBg else bindingLand.ivAdBg
    val vAdBgMask: View = if (isPort) bindingPort.vAdBgMask else bindingLand.vAdBgMask

    /**
     * Returns the root of the same binding the fields were read from, so every exposed view sits
     * under the returned view. Repeated calls return the same view because lazy keeps the first
     * binding.
     */
    override fun getRoot(): ViewGroup {
        return if (isPort) {
            bindingPort.root
        } else {
            bindingLand.root
        }
    }

}
