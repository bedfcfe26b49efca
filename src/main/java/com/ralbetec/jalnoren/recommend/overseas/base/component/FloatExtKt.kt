package com.ralbetec.jalnoren.recommend.overseas.base.component

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.util.DensityUtils

// The usage is exactly the same as DensityUtils.dp2px.
fun Float.dpToPx(): Int = DensityUtils.dp2px(BBModuleManager.getContext(), this)
