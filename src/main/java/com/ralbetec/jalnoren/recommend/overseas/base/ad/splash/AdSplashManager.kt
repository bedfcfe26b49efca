package com.ralbetec.jalnoren.recommend.overseas.base.ad.splash

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * 开屏广告管理：记录承载开屏（热启动）广告的首页。
 * The main page is held weakly, with the time it was created; the tree holds no splash-ad flow
 * that reads them yet.
 */
object AdSplashManager {

    private var mainPage: WeakReference<Activity>? = null

    var mainPageCreatedAt = 0L
        private set

    fun onMainPageCreated(activity: Activity) {
        mainPage = WeakReference(activity)
        mainPageCreatedAt = System.currentTimeMillis()
    }

    fun getMainPage(): Activity? = mainPage?.get()?.takeUnless { it.isFinishing || it.isDestroyed }
}
