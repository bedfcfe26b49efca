/*
 * Wraps a batch of community paint entries returned together as one list.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.data.bean.CommunityPublishPaintBean

@Keep
class ColorCommunityBatchDataResp(val paints: List<CommunityPublishPaintBean>)
