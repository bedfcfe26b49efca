/*
 * Groups components under a classify value and a cover image string.
 */
package com.ralbetec.jalnoren.color.core.dress.data

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.core.dress.bean.ComponentResBean

@Keep
data class CompClassifyItemData(
    val classify: String,
    val cover: String,
    val merges: List<ComponentData>
) {

    /**
     * Builds one ComponentResBean per merged component, in list order, each with the same dir.
     */
    fun toResBean(dir: String): List<ComponentResBean> {
        return merges.map {
            ComponentResBean.fromComponent(dir, it)
        }
    }
}
