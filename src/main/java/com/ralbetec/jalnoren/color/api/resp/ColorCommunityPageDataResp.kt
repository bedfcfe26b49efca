/*
 * Holds one page of community paints; when the constructor gets no argument, the list is empty.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.data.bean.CommunityPublishPaintBean

@Keep
class ColorCommunityPageDataResp(
    val paintList: List<CommunityPublishPaintBean> = emptyList()
)
