package com.ralbetec.jalnoren.color.util

import android.view.View
import com.jalnoren.color.utils.ClickUtils

/**
 * 自带 [ClickUtils.isViewFastClickWithin] 去抖、不加音效的 View 点击监听。
 *
 * @param intervalMillis 去抖间隔，同一 View 在该时长内的连点会被吞掉
 * @param action 真正的点击响应回调，接收被点击的 [View]
 */
class FastClickListener(
    private val intervalMillis: Long,
    private val action: (View) -> Unit,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The debounce check runs first, so a dropped tap never reaches action. This listener
        // plays no sound.
        if (ClickUtils.isViewFastClickWithin(v, intervalMillis)) return
        action(v)
    }
}
