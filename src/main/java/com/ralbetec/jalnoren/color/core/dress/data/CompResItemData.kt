/*
 * Pairs an id with components and converts them into resource beans under one directory.
 */
package com.ralbetec.jalnoren.color.core.dress.data

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.core.dress.bean.ComponentResBean

@Keep
data class CompResItemData(
    val id: String,
    val merges: List<ComponentData>
) {

    /**
     * An empty merges list yields an empty list.
     */
    fun toResBean(dir: String): List<ComponentResBean> {
        return merges.map {
            ComponentResBean.fromComponent(dir, it)
        }
    }

}
