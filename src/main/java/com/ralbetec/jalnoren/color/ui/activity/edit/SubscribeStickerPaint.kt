/*
 * Sets the analytics model label. If the activity is at least resumed, it then shows the
 * sticker-paint subscription interstitial.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import androidx.lifecycle.Lifecycle
import com.jalnoren.color.analytics.point.ad.AioAdPoint
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra

suspend fun ColorStickerEditActivity.showStickerPaintSubscribe() {
    AioAdPoint.setModel("贴纸栏")
    // When the activity is paused or stopped, no popup is shown and only the model label has been
    // set.
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            SubscribePao.showInterstitialPopup(
                this,
                SubscribePopupExtra.Type.StickerPaint
            )
    }
}
