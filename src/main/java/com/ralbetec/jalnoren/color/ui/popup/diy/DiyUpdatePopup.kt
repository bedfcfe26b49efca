/*
 * Shows a prompt asking the user to update the app. The close button dismisses the popup. The
 * action button first tries the store's market URI, then on API 30 and above falls back to the web
 * store page, and shows a toast if neither starts. A local error flag carries the result from one
 * attempt to the next. Both buttons ignore repeat taps within 800 ms.
 */
package com.ralbetec.jalnoren.color.ui.popup.diy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupDiyUpdateBinding
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.util.pxToAutoFloat

/**
 * Description: Diy需要更新应用的提示弹窗
 */
class DiyUpdatePopup(context: Context) : BaseXPopup(context) {
    /**
     * The binding is made lazily over popup_content_layout, so binding happens on first access in
     * onBindView, after the content exists.
     */
    private val bindingLazy = lazy { ColorPopupDiyUpdateBinding.bind(findViewById(R.id.popup_content_layout)) }
    private val binding by bindingLazy
    override fun getLayoutId(): Int {
        return R.layout.color_popup_diy_update
    }

    override fun onBindView(popupView: BaseXPopupView) {
        binding.ivClose.setOnClickListener { view ->
            // 忽略 800ms 内的重复点击
            if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                return@setOnClickListener
            }
            dismissInternal()
        }
        binding.ivAction.setOnClickListener { view ->
            if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                return@setOnClickListener
            }
            // 尝试使用 Google Play Store 应用打开应用详情页。
            // 如果失败且系统为 Android 11 及以上，则回退到打开 Play Store 网页链接。
            var error = true
            // The error flag stays true unless startActivity returns without throwing. Any
            // exception, such as no app handling the market URI, is swallowed.
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + BBModuleManager.getContext().packageName)
                )
                // The module context is not necessarily an Activity, and Android requires this
                // flag when starting an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                BBModuleManager.getContext().startActivity(intent)
                error = false
            } catch (e: Exception) {
                // ignore
            }
            // The web fallback is tried only on API 30 and above. On older versions a failed
            // market attempt goes straight to the toast.
            if (Build.VERSION.SDK_INT >= 30 && error) {
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + BBModuleManager.getContext().packageName)
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    BBModuleManager.getContext().startActivity(intent)
                    error = false
                } catch (e: Exception) {
                    // ignore
                }
            }
            // For example, on API 29 with no app able to handle the market URI, both flags stay
            // true and this toast is shown.
            if (error) {
                KidsToastUtil.showLongToastResId(R.string.app_version_unavailable)
            }
        }
        // Adds 5 units of extra spacing, converted through pxToAutoFloat, while the multiplier of
        // 1 keeps the font's own line height.
        binding.tvContent.setLineSpacing(5f.pxToAutoFloat(), 1f)
    }
}
