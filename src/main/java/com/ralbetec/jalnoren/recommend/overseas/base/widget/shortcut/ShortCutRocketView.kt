package com.ralbetec.jalnoren.recommend.overseas.base.widget.shortcut

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 主页快捷入口的小火箭，显示与透明度由ShortcutRocketViewHolder按事件控制。
 */
class ShortCutRocketView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr)
