/*
 * A fixed header row for the local offline area, carrying a title and a count. It is built through
 * create with a hard-coded "local_offline" area config. The diff methods treat any two headers as
 * the same item and compare them only by title and count.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.OfflineVideoAreaHeadProxy

class OfflineAreaHeaderBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    val count: Int
) : AbsOfflineRecordBean(
    areaConfig = areaConfig,
    title = title,
    cover = cover,
    position = position,
) {

    override fun getVhProxyClazz(): Class<*> = OfflineVideoAreaHeadProxy::class.java

    companion object {
        /**
         * Sets areaId, moduleCode and secondPageModuleCode to "local_offline", with an empty cover
         * and position 0, so only title and count vary between headers.
         */
        fun create(title: String, count: Int): OfflineAreaHeaderBean {
            return OfflineAreaHeaderBean(
                areaConfig = AreaConfig(
                    areaId = "local_offline",
                    moduleCode = "local_offline",
                    secondPageModuleCode = "local_offline",
                ),
                title = title,
                cover = "",
                position = 0,
                count = count
            )
        }
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {
    }

    /**
     * Returns the same constant key as OfflineAreaMoreBean and as the inside game in
     * OfflinePackageGameBean, instead of a per-item key.
     */
    override fun getKey(): String = "selection_key_disable_selection"

    /**
     * Any two headers are the same item, so a changed title or count shows up as a content change
     * of one row, not as a removal plus an insert.
     */
    override fun areItemsTheSame(newItem: Any): Boolean {
        return newItem is OfflineAreaHeaderBean
    }

    override fun areContentsTheSame(newItem: Any): Boolean {
        if (newItem is OfflineAreaHeaderBean) {
            // For example, a header going from title "Games" with count 3 to "Games" with count 4
            // is reported as changed.
            return newItem.title == title && newItem.count == count
        }
        return false
    }
}
