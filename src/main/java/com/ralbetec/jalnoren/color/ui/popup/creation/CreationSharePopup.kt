/*
 * Shows a bottom sheet with a close button and a share button, and runs the caller's onShared
 * action when share is tapped. Its views are bound lazily to popup_content_layout, so the binding
 * is first used inside onBindView, after the layout exists. Both buttons ignore repeated fast
 * taps, play a click sound and then dismiss the popup.
 */
package com.ralbetec.jalnoren.color.ui.popup.creation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupCreationShareTipsBinding
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.jalnoren.color.util.pxToAutoFloat

internal class CreationSharePopup(
    context: Context,
    private val onShared: () -> Unit
) : BaseXPopup(context) {

    /**
     * Binding is deferred because popup_content_layout cannot be found until the popup has
     * inflated getLayoutId's layout.
     */
    private val bindingLazy =
        lazy { ColorPopupCreationShareTipsBinding.bind((findViewById(R.id.popup_content_layout) as View)) }

    private val binding: ColorPopupCreationShareTipsBinding get() = bindingLazy.value

    override fun getLayoutId() = R.layout.color_popup_creation_share_tips

    init {
        setAnimation(PopupAnimation.TranslateFromBottom)
    }

    override fun onBindView(popupView: BaseXPopupView) {
        binding.ivClose.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            dismissInternal()
        }
        binding.llShare.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            // The callback runs before the dismiss, so it fires while the popup is still attached.
            onShared.invoke()
            dismissInternal()
        }
        binding.vBg.background = GradientDrawable().apply {
            // Pairs are x and y radii for top-left, top-right, bottom-right and bottom-left, so
            // only the two top corners are rounded.
            cornerRadii = floatArrayOf(
                60f.pxToAutoFloat(), 60f.pxToAutoFloat(),
                60f.pxToAutoFloat(), 60f.pxToAutoFloat(),
                0f, 0f, 0f, 0f
            )
            // Five color stops spread evenly from the top edge to the bottom edge because of the
            // TOP_BOTTOM orientation set below.
            colors = intArrayOf(
                Color.parseColor("#FFE4D6FF"),
                Color.parseColor("#FFFFE9F5"),
                Color.parseColor("#FFFFE9E8"),
                Color.parseColor("#FFFFFFE5"),
                Color.parseColor("#FFE3FFFA")
            )
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
        }
    }
}
