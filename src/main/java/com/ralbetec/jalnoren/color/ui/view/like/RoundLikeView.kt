/*
 * Round like button that forwards calls to its binding. setLike uses the community-detail like
 * animation, setLikeCount formats the number through CommunityHelper, and isLiked reads back the
 * selected flag.
 */
package com.ralbetec.jalnoren.color.ui.view.like

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.jalnoren.plugin.color.databinding.ColorViewRoundLikeBinding
import com.ralbetec.jalnoren.color.util.CommunityHelper
import com.taldavex.magina.autolayout.widget.AutoFrameLayout

/**
 * 圆形点赞按钮
 */
class RoundLikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AutoFrameLayout(context, attrs) {

    private val binding = ColorViewRoundLikeBinding.inflate(LayoutInflater.from(context), this)

    fun setLike(like: Boolean) {
        binding.ivLike.setCommunityDetailLike(like)
    }

    fun setLikeCount(count: Long) {
        binding.tvLikeCount.setText(CommunityHelper.formatCount(count))
    }

    /**
     * Reflects the last value passed to setLike, because the like extensions write isSelected.
     */
    fun isLiked(): Boolean = binding.ivLike.isSelected
}
