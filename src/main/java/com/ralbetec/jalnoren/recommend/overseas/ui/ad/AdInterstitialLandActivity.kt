/*
 * Registers the productLand router path for the shared interstitial ad page.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.ad

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/ad_interstitial/productLand")
class AdInterstitialLandActivity : BaseAdInterstitialActivity()
