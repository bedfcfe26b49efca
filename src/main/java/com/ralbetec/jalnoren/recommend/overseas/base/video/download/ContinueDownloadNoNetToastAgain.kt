/*
 * Shows a short toast with the common no-network string, the same text as
 * continueDownloadNoNetToast.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.download

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips

/**
 * desc: 当前无网
 */

internal suspend fun continueDownloadNoNetToastAgain() {
    ToastTips.showShortRes(R.string.common_no_net)
}
