/*
 * Opens DressUpMallActivity at tab index 1 after the fast-click filter and click sound, passing
 * the open parameters as an extra keyed by their class name. Failures are only logged. The tap is
 * then reported as a published-community click on both analytics points.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.content.Context
import android.content.Intent
import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager

/**
 * 装扮商城入口点击监听器，打开商城后上报点击埋点。
 */
internal class DressUpMallShopClickListener(
    private val clickInterval: Long,
    private val activity: ColorPersonalActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, clickInterval)) return
        SoundManager.getInstance().playClick()
        val context: Context = activity
        // The tab index is the only difference from DressUpMallPersonalClickListener, which uses
        // the same source but tab 0.
        val param = DressUpMallOpenParam.newBuilder()
            .setTabIndex(1)
            .setSource("个人中心页")
            .build()
        try {
            val intent = Intent(context, DressUpMallActivity::class.java)
            if (param != null) {
                intent.putExtra(param.javaClass.name, param)
            }
            if (context == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
        // The reporting sits after the try block, so the click is still reported when
        // startActivity threw and the exception was only logged.
        AioClickPoint.communityPublishedClick("装扮商城", null)
        MainSharjahPoint.reportCommunityPublishedClick("装扮商城", "", "", "")
    }
}
