/*
 * Shows a short toast with the common no-network string, the same text the other no-network toasts
 * use.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.download

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips

/**
 * desc: 无网提示
 */

internal suspend fun continueDownloadNoNetToast() {
    ToastTips.showShortRes(R.string.common_no_net)
}
