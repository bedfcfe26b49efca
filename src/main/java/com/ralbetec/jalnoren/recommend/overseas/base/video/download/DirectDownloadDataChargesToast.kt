/*
 * Shows a short toast with the string warning that downloading incurs data charges.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.download

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips

/**
 * desc: 数据费用产生提示
 */

internal suspend fun directDownloadDataChargesToast() {
    ToastTips.showShortRes(R.string.service_offline_download_data_charges_incurred)
}
