/*
 * Plain mutable holder for a component category, kept by @Keep through code shrinking.
 */
package com.ralbetec.jalnoren.color.core.dress.bean

import androidx.annotation.Keep

@Keep
class CompClassifyBean {
    var id: String? = null
    var name: String? = null
    var icon: String? = null
    var url: String? = null
    var localPath: String? = null
}
