package com.ralbetec.jalnoren.color.api.req

import androidx.annotation.Keep

/**
 * <p>批量异步上传用户创作请求<pre>
 * </pre></p>
 */
@Keep
data class BatchCreationPublishReq(
    val paints: List<CreationPublishReq>,
)
