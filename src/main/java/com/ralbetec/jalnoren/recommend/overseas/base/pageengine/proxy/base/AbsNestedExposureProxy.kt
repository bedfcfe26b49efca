/*
 * Adds exposure reporting to the nested list. On attach it builds an assistant on the inner
 * RecyclerView that reports to the page's nested exposure callback. Attach and detach then switch
 * the assistant's parent-visible flag to match whether the outer row is attached.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base

import com.ralbetec.android.exposureassistant.base.IExposureAssistant
import com.ralbetec.android.exposureassistant.base.RecyclerViewExposureAssistant
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.OnNestedExposure
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.OnNestedExposureListener

abstract class AbsNestedExposureProxy : AbsNestProxy() {
    private var exposure: OnNestedExposure? = null
    private var exposureAssistant: IExposureAssistant? = null

    override fun addAttachStateListener() {
        // super must run first, because it creates nestAdapter, which the listener's item supplier
        // reads.
        super.addAttachStateListener()
        exposure = getNestedExposure()
        exposureAssistant = RecyclerViewExposureAssistant.Builder(vBinding.root)
            .setExposureRatio(0.66666667f)
            .setParentVisible(false)
            .setExposureListener(OnNestedExposureListener(exposure) {
                nestAdapter.itemsCopy
            })
            .build()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        exposureAssistant?.setParentVisible(true)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        exposureAssistant?.setParentVisible(false)
    }
}
