/*
 * Brush entry with index, id, name and modules, all read-only outside the class.
 */
package com.ralbetec.jalnoren.color.core.bean.brush

import androidx.annotation.Keep

@Keep
class BrushData {
    var index = 0
        private set
    var id = ""
        private set
    var name = ""
        private set
    val modules: List<BrushModuleData> = listOf()
}
