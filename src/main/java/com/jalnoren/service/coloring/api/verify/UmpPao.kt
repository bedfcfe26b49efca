/*
 * Static entry points that forward to an `IUmp` plugin resolved by route through `PaoDelegate`.
 * When the plugin resolves to null, both checks return false and `showForm` does nothing.
 */
package com.jalnoren.service.coloring.api.verify

import android.app.Activity
import com.jalnoren.service.coloring.api.base.PaoDelegate

/**
 * Description 操作
 */
object UmpPao {
    private val delegate = PaoDelegate<IUmp>("/Color_Ad_Ump/Ump")

    private val plugin: IUmp? by delegate

    /**
     * 统一广告引导弹窗
     */
    @JvmStatic
    fun isFormAvailable(activity: Activity): Boolean {
        return plugin?.tryShowForm(activity) ?: false
    }

    /**
     * 统一广告引导弹窗  -> 是否可以播放广告
     */
    @JvmStatic
    fun canRequestAds(): Boolean {
        return plugin?.canShowForm() ?: false
    }

    /**
     * 加载显示
     */
    @JvmStatic
    fun showForm(activity: Activity?) {
        plugin?.loadForm(activity)
    }
}
