/*
 * Contract for a reward native renderer: can-show, loaded and clickable checks, a render type per
 * content bean, and render start and end hooks.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.reward

import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean

interface IRewardNativeRenderListener {
    //是否可以渲染
    fun canShow(): Boolean

    //是否已经加载
    fun isLoaded(): Boolean

    fun isClickable(): Boolean

    //获取渲染类型
    fun getRenderType(adNativeContentBean: AdNativeContentBean): Int

    fun onRenderStart()

    fun onRenderEnd()

}
