/*
 * Standard audio detail row: it loads the cover, title and formatted duration. It marks the
 * current sound by recolouring the title and showing a play-state animation that runs only while
 * playing.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.proxy

import android.graphics.drawable.AnimationDrawable
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioDetailBean
import com.ralbetec.jalnoren.recommend.overseas.listen.databinding.ItemProxyAudioDetailNormalBinding

/**
 * 音频详情代理
 */
internal class AudioDetailNormalProxy : AbsAudioDetailProxy<ItemProxyAudioDetailNormalBinding>() {

    override fun bind(data: AudioDetailBean, position: Int) {
        super.bind(data, position)
        // 1. 图片加载
        Glide.with(context)
            .load(data.cover)
            .apply(coverOptions)
            .into(vBinding.ivCover)
        // 2. 插画名称 + 音频时长
        vBinding.apply {
            tvTitle.text = data.audioName
            // The duration is multiplied by 1000 before formatting, for example 90 becomes 90000.
            tvDuration.text = TimeUtil.formatDuration(data.duration * 1000)
        }
        // 3. 按下效果
        vBinding.root.setClickEffect(ClickEffect.ITEM)
    }

    override fun updatePlayState(isCurrentAudio: Boolean, isPlaying: Boolean) {
        // The icon is hidden on non-current rows; only the title colour is reset for them.
        vBinding.ivPlayState.isVisible = isCurrentAudio
        if (isCurrentAudio) {
            // 1. 设置文本标题颜色
            vBinding.tvTitle.setTextColor(currentColor)
            // 2. 设置播放状态
            val animDrawable = vBinding.ivPlayState.drawable as? AnimationDrawable ?: return
            if (isPlaying) {
                animDrawable.start()
            } else {
                animDrawable.stop()
            }
        } else {
            // 设置文本标题颜色
            vBinding.tvTitle.setTextColor(normalColor)
        }
    }

}
