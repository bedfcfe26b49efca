/*
 * A flow collector that swaps ivFollow's image on each emitted following flag. true shows the
 * un-follow drawable and false shows the follow drawable, so the button offers the action opposite
 * to the current state.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorActivityPersionalBinding
import kotlinx.coroutines.flow.FlowCollector

/**
 * 关注图标同步收集器。
 *
 * 把关注状态映射成对应按钮图标。
 */
internal class FollowIconCollector(
    private val binding: ColorActivityPersionalBinding,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        updateFollowIcon(value)
    }

    /**
     * 将关注状态映射为对应按钮图标。
     */
    private fun updateFollowIcon(following: Boolean) {
        binding.ivFollow.setImageResource(
            if (following) R.drawable.color_ic_btn_un_follow else R.drawable.color_ic_btn_follow
        )
    }
}
