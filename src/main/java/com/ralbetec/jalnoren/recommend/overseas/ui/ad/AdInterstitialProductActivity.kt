/*
 * Registers the product router path; all behaviour comes from BaseAdInterstitialActivity.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.ad

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/ad_interstitial/product")
class AdInterstitialProductActivity : BaseAdInterstitialActivity()
