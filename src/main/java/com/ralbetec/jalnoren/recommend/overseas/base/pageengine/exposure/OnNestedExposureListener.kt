/*
 * Adapts a plain exposure listener: on each exposure it fetches the current data list and passes
 * the positions and list to the nested listener.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure

import com.ralbetec.android.exposureassistant.base.OnExposureListener
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean

class OnNestedExposureListener<T : BusinessBean>(
    onNestedExposure: OnNestedExposure?,
    getDataList:  () -> List<T>,
) :
    OnExposureListener {
    private val nestedExposure: OnNestedExposure? = onNestedExposure
    private val dataList: () -> List<T> = getDataList
    override fun onExposure2(exposurePositions: List<Int?>?) {
        // Nothing is forwarded if the positions are null or empty, if the list is empty, or if no
        // nested listener is set.
        if (!exposurePositions.isNullOrEmpty()) {
            val data = dataList()
            if (data.isNotEmpty()) {
                nestedExposure?.onNestedPositionsChanged(exposurePositions, data)
            }
        }
    }
}
