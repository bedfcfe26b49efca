package com.ralbetec.jalnoren.color.core.dress

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

// 回收原图的协程任务体
internal fun recycleOrgBitmap(orgBitmap: Bitmap): suspend CoroutineScope.() -> Unit = {
    orgBitmap.recycle()
}
