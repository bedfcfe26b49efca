/*
 * Model holding one nullable pageID_Index string, extending BaseModel.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.ralbetec.android.mvp.BaseModel

@Keep
data class PageConfig(
    val pageID_Index: String?
) : BaseModel()
