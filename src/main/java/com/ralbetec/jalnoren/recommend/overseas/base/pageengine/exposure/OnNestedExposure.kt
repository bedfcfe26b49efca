/*
 * Extends the exposure listener with callbacks that receive nested business data, or exposed
 * positions together with the data list they index.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure

import com.ralbetec.android.exposureassistant.base.OnExposureListener
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean

/**
 * 可嵌套的曝光监听接口
 * */
interface OnNestedExposure : OnExposureListener {
    fun onNestedData(data: BusinessBean)
    fun <T : BusinessBean> onNestedPositionsChanged(newPositions: List<Int?>, dataList: List<T>)
}
