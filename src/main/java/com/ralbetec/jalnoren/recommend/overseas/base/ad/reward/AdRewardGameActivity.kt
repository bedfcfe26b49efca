/*
 * Game-route reward screen whose finishNoStartAd reports a dismiss with code 23, clears the
 * callback, then finishes.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.reward

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/ad_reward/game")
open class AdRewardGameActivity: AdRewardActivity() {
    override fun finishNoStartAd() {
        getRewardCallback()?.onAdDismiss(23, "adClose", null)
        setRewardCallback(null)
        finish()
    }

}
