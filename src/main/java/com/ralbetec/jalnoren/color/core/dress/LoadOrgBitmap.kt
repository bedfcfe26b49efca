/*
 * Loads the original bitmap by delegating to the helper's decode, so the result may be null.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.graphics.Bitmap
import com.ralbetec.jalnoren.color.core.dress.layer.CompResHelper

internal suspend fun CompResHelper.loadOrgBitmap(): Bitmap? {
    return decodeOriginBitmap()
}
