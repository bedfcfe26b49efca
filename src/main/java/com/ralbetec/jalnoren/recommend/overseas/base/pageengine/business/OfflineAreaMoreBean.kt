/*
 * A fixed "more" row for the local offline area, built only through create with a hard-coded
 * "local_offline" config and empty title and cover. Both diff methods return true for any other
 * instance of this class, so two such rows never differ.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.OfflineVideoAreaMoreProxy

class OfflineAreaMoreBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int
) : AbsOfflineRecordBean(
    areaConfig = areaConfig,
    title = title,
    cover = cover,
    position = position,
) {

    override fun getVhProxyClazz(): Class<*> = OfflineVideoAreaMoreProxy::class.java

    companion object {
        /**
         * Every instance made here is identical: "local_offline" for areaId, moduleCode and
         * secondPageModuleCode, an empty title and cover, and position 0.
         */
        fun create(): OfflineAreaMoreBean {
            return OfflineAreaMoreBean(
                areaConfig = AreaConfig(
                    areaId = "local_offline",
                    moduleCode = "local_offline",
                    secondPageModuleCode = "local_offline",
                ),
                title = "",
                cover = "",
                position = 0
            )
        }
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {
    }

    /**
     * Returns the same constant key as OfflineAreaHeaderBean.
     */
    override fun getKey(): String = "selection_key_disable_selection"

    override fun areItemsTheSame(newItem: Any): Boolean {
        return newItem is OfflineAreaMoreBean
    }

    /**
     * Content equality depends only on the type, so a diff never reports a change between two of
     * these rows.
     */
    override fun areContentsTheSame(newItem: Any): Boolean {
        return newItem is OfflineAreaMoreBean
    }
}
