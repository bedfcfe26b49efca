package com.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.plugin.color.databinding.ColorViewAvatarBinding
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.repository.AvatarWidgetRepository
import com.taldavex.magina.autolayout.widget.AutoFrameLayout

/**
 * A user's avatar: the round head image with the pendant (avatar widget) drawn over it.
 */
class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AutoFrameLayout(context, attrs) {

    private val binding = ColorViewAvatarBinding.inflate(LayoutInflater.from(context), this)

    val headImageView: ImageView get() = binding.ivHeadImage

    val avatarWidgetView: ImageView get() = binding.ivWidget

    /** Shows the avatar with the given id and the pendant with the given widget id. */
    fun setAvatar(avatarId: Int, widgetId: String?) {
        KidsGlideImageLoader.getInstance().loadImage(headImageView, AvatarDataEnum.findById(avatarId).assetPath)
        setPendant(widgetId)
    }

    fun showAvatar(avatarId: Int, widgetId: String?) = setAvatar(avatarId, widgetId)

    /** Shows the pendant of the widget id; an unknown or empty id clears it. */
    fun setPendant(widgetId: String?) {
        setWidgetImage(AvatarWidgetRepository.getWidget(widgetId)?.widgetImage)
    }

    fun setAvatarWidget(widgetId: String?) = setPendant(widgetId)

    fun showAvatarWidget(widgetId: String?) = setPendant(widgetId)

    fun setWidgetImage(imagePath: String?) {
        if (imagePath.isNullOrEmpty()) {
            avatarWidgetView.setImageBitmap(null)
        } else {
            KidsGlideImageLoader.getInstance().loadImage(avatarWidgetView, imagePath)
        }
    }
}
