/*
 * Image source: a resource id, or a path with a fallback resource id.
 */
package com.ralbetec.jalnoren.color.data.state

sealed interface ResPathType {
    data class ResId(val resId: Int) : ResPathType
    data class Path(val path: String, val defaultResId: Int) : ResPathType
}
