/*
 * Round like button that inflates ColorViewMainRoundLikeBinding into itself. It exposes the
 * background image, the KidsImageView and the count TextView as properties. It keeps no like state
 * of its own, so callers set the state and count directly on those views.
 */
package com.ralbetec.jalnoren.color.ui.view.like

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.plugin.color.databinding.ColorViewMainRoundLikeBinding
import com.taldavex.magina.autolayout.widget.AutoFrameLayout

/**
 * 圆形点赞按钮（带背景与点赞数）
 */
class MainRoundLikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AutoFrameLayout(context, attrs) {

    private val binding = ColorViewMainRoundLikeBinding.inflate(LayoutInflater.from(context), this)

    val ivBg: ImageView get() = binding.ivBg
    val ivLike: KidsImageView get() = binding.ivLike

    val tvNum: TextView get() = binding.tvLikeCount

}
