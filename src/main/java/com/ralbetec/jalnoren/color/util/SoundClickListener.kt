package com.ralbetec.jalnoren.color.util

import android.view.View
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager

/**
 * 带 [ClickUtils.isViewFastClickWithin] 去抖 + 播放点击音效的 View 点击监听。
 *
 * @param intervalMillis 去抖间隔，同一 View 在该时长内的连点会被吞掉
 * @param action 去抖通过后的真正回调，接收被点击的 [View]
 */
class SoundClickListener(
    private val intervalMillis: Long,
    private val action: (View) -> Unit,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The click sound plays only after the debounce passes, so a swallowed tap stays silent.
        // The sound starts before action runs.
        if (ClickUtils.isViewFastClickWithin(v, intervalMillis)) return
        SoundManager.getInstance().playClick()
        action(v)
    }
}
