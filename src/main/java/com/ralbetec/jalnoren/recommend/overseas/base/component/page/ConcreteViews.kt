package com.ralbetec.jalnoren.recommend.overseas.base.component.page

import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.widget.tablayout.CustomClickTabLayout

/**
 * 页面具体组件引用。
 */
data class ConcreteViews(
    val mainTabLayout: CustomClickTabLayout? = null,
    val ivSearchMode: View? = null,
    val ivMenuMode: View? = null,
    val ivBrand: View? = null,
)
