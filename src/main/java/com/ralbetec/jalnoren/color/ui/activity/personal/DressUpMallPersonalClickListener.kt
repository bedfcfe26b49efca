/*
 * Opens DressUpMallActivity at tab index 0 after the fast-click filter and click sound. The open
 * parameters travel as an intent extra. Any exception from building the intent or starting the
 * activity is logged through KidsLogUtil rather than thrown, so a failed launch leaves the page as
 * it is.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.content.Context
import android.content.Intent
import android.view.View
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager

/**
 * 个人中心页"装扮商城"入口点击监听器。
 */
internal class DressUpMallPersonalClickListener(
    private val clickInterval: Long,
    private val activity: ColorPersonalActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, clickInterval)) return
        SoundManager.getInstance().playClick()
        val context: Context = activity
        val param = DressUpMallOpenParam.newBuilder()
            .setTabIndex(0)
            .setSource("个人中心页")
            .build()
        try {
            val intent = Intent(context, DressUpMallActivity::class.java)
            if (param != null) {
                // The extra key is the parameter's runtime class name, so the receiving activity
                // has to read it back under that same key.
                intent.putExtra(param.javaClass.name, param)
            }
            if (context == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
    }
}
