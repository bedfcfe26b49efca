/*
 * Adds an icon to the material-colour field data; it starts empty but may be null.
 */
package com.ralbetec.jalnoren.color.api.data

import androidx.annotation.Keep
import com.ralbetec.android.engine.bean.FieldDataBean

@Keep
open class MaterialColorFieldDataBean : FieldDataBean() {
    //对应的图标
    var icon :String?= ""
}
