/*
 * Holds one mini-program search result as received from the network. Every field may be null;
 * SearchMiniProgramItemBean.fromResponse later replaces null text with empty strings.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.ralbetec.android.mvp.BaseModel

@Keep
data class SearchMiniProgramItemResponse(
    val programID: String?,
    val programName: String?,
    val appID: String?,
    val direction: String?,
    val logo: String?,
    val roundedLogo: String?,
    val description: String?,
    val markTag: String?,
    val priceInfo: PriceInfoResponse?,
) : BaseModel()
