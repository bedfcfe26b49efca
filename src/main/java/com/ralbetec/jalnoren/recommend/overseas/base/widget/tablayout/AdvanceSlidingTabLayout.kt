package com.ralbetec.jalnoren.recommend.overseas.base.widget.tablayout

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes

/**
 * 推荐页顶部的标签栏
 */
class AdvanceSlidingTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : SlidingTabLayout(context, attrs, defStyleAttr)
