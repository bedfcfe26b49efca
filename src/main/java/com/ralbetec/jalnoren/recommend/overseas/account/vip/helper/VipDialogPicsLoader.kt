/*
 * Preloads the VIP dialog images named in the global config through Glide and records each outcome
 * in VipDialogHelper's preload results, keyed by show index: true when loaded, false when failed.
 * preloadPics first counts the distinct show indexes, then attaches one listener per config. Each
 * callback calls clearWhenAllLoaded, which releases the held listeners once the results hold at
 * least that many entries.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.helper

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipDialogHelper
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig

class VipDialogPicsLoader {

    /**
     * Distinct show indexes, with a missing index counted as 3; for indexes 1, 3 and null this is
     * 2, because configs sharing an index write the same result key.
     */
    private var picCount = 0

    /**
     * Holds the listeners until clearWhenAllLoaded empties the set.
     */
    private val listeners = mutableSetOf<RequestListener<Drawable>>()

    fun preloadPics() {
        val configs = GlobalConfig.getVipPlayerNotifyConfigs()
        configs?.let {
            picCount = it.map { config -> config.showindex ?: 3 }.toSet().size
            it.forEach { config ->
                val index = config.showindex ?: 3
                val listener = object : RequestListener<Drawable> {

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        VipDialogHelper.getPreloadResults().put(index, false)
                        clearWhenAllLoaded()
                        // Returning false lets Glide carry on with its normal failure handling.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        VipDialogHelper.getPreloadResults().put(index, true)
                        clearWhenAllLoaded()
                        // Returning false lets Glide still deliver the resource to its target.
                        return false
                    }
                }
                listeners.add(listener)
                Glide
                    .with(BBModuleManager.getContext())
                    .load(config.parseImg())
                    .listener(listener)
                    .preload()
            }
        }
    }

    fun clearWhenAllLoaded() {
        val preloadCount = VipDialogHelper.getPreloadResults().size()
        // Returns early while fewer result entries exist than expected indexes.
        if (preloadCount < picCount) {
            return
        }
        listeners.clear()
    }
}
