/*
 * Names a resource either by Android resource id or by string path.
 */
package com.jalnoren.service.coloring.api.base

sealed interface ResType {
    data class ResId(val resId: Int) : ResType
    data class Path(val path: String) : ResType
}
