package com.ralbetec.jalnoren.color.data.bean.diy

import androidx.annotation.Keep

/**
 * 贴纸资源
 * @property paintId String
 */
@Keep
class DiyStickerDataBean : BaseDiyDataBean() {
    /**
     * Alias of dataId, so it always matches it and equality covers it through dataId.
     */
    val paintId get() = dataId
}
