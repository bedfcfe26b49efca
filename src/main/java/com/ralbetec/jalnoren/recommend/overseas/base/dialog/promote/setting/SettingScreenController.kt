/*
 * Shows the settings-page promotion only after its picture has loaded, and turns a tap on it into
 * navigation. Glide loads picUrl tied to the activity. When the drawable is ready and the activity
 * is alive, it marks table dialogs, adds SettingScreenDialog and calls showResult. The dialog
 * calls onPromoteClicked, which opens routeUrl and dismisses it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.promote.setting

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.promote.IPromotionScreenController
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.BaseTableScreenDialog
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route.RouterParse
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.url.UrlParse
import com.ralbetec.jalnoren.recommend.overseas.config.promote.MarketPromoteConfig
import java.lang.ref.WeakReference

/**
 * 设置页推广屏控制器
 */
class SettingScreenController(
    context: Context,
    val config: MarketPromoteConfig,
) : IPromotionScreenController {

    /**
     * Held weakly, so keeping this controller does not keep the context reachable.
     */
    private val contextRef = WeakReference(context)

    override fun showScreen(
        fragmentManager: FragmentManager,
        showResult: (() -> Unit)?,
    ) {
        // Only a FragmentActivity is accepted. Any other context, or a cleared reference, shows
        // nothing.
        val lifeOwner = contextRef.get() as? FragmentActivity ?: return
        if (!ActivityUtils.isActivityAlive(lifeOwner)) {
            return
        }
        Glide.with(lifeOwner)
            .load(config.picUrl)
            .into(
                object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?,
                    ) {
                        // Checked again because the load finishes asynchronously and the activity
                        // may have ended in the meantime.
                        if (!ActivityUtils.isActivityAlive(lifeOwner)) {
                            return
                        }
                        BaseTableScreenDialog.markAsDismiss(fragmentManager)
                        showDialog(fragmentManager)
                        // Called even when showDialog failed, because that method swallows its
                        // exception.
                        showResult?.invoke()
                    }

                    // No failure callback is overridden, so a failed load shows no dialog and
                    // showResult is not called.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                },
            )
    }

    private fun showDialog(fm: FragmentManager) {
        try {
            val fragmentTransaction = fm.beginTransaction()
            fragmentTransaction.add(
                SettingScreenDialog.newInstance(config, this),
                "TableScreenDialog",
            )
            // Commits at once and tolerates saved state; any exception is only logged.
            fragmentTransaction.commitNowAllowingStateLoss()
        } catch (e: Exception) {
            L.d("NormalTableScreenController", "show failed, error message = ${e.message}")
        }
    }

    override fun onPromoteClicked(
        dialogFragment: DialogFragment,
        config: MarketPromoteConfig?,
    ) {
        val url = config?.routeUrl
        // A null routeUrl leaves the dialog open.
        if (null != url) {
            // Strings that UrlParse.isUrl accepts go to UrlParse.execute; anything else is routed
            // in-app under the setting_promotion_screen area.
            if (UrlParse.isUrl(url)) {
                contextRef.get()?.let {
                    UrlParse.execute(it, url, "setting_promotion_screen")
                }
            } else {
                contextRef.get()?.let {
                    val areaConfig = AreaConfig("setting_promotion_screen", "setting_promotion_screen")
                    RouterParse.route(it, url, areaConfig)
                }
            }
            // Runs even if the context is gone. When called from the dialog's cover tap, the delay
            // flag makes this a plain dismissal after 500 ms.
            dialogFragment.dismissAllowingStateLoss()
        }
    }
}
