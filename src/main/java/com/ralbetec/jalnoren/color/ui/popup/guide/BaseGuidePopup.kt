/*
 * Base for guide popups that report show, close, completion and app backgrounding to two analytics
 * points, each under the page name the subclass returns. onBindView places the close button,
 * registers the popup as a process status callback and reports the show. notifyDismiss removes
 * that callback again, so background reports are tied to the popup's lifetime.
 */
package com.ralbetec.jalnoren.color.ui.popup.guide

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.jalnoren.color.analytics.point.color.AioNewGuidePoint
import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.ui.view.GuideBackgroundView
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.ralbetec.jalnoren.color.util.textOrDefaultForType

abstract class BaseGuidePopup(context: Context) : BaseXPopup(context),
    KidsAppUtil.ProcessStatusCallBack {

    protected abstract fun getPageName(): String

    /**
     * The view is looked up on first access, so backgroundView must not be read before the layout
     * holding background_view is inflated.
     */
    private val backgroundViewLazy = lazy { findViewById(R.id.background_view) as GuideBackgroundView }
    protected val backgroundView: GuideBackgroundView
        get() {
            return backgroundViewLazy.value
        }

    /**
     * The theme is recomputed on every access, so each report carries the theme in effect at that
     * moment.
     */
    private val themeName: String
        get() {
            return ThemeHelper.getThemeSource().textOrDefaultForType(ThemeHelper.getEditKind())
        }

    init {
        setDismissible(false)
        keyboardAware = true
        setAnimation(PopupAnimation.NoAnimation)
    }

    override fun notifyDismiss() {
        super.notifyDismiss()
        KidsAppUtil.removeProcessStatusCallback(this)
    }

    override fun onProcessForeground() {
    }

    override fun onProcessBackground() {
        AioNewGuidePoint.netGuideResultBackstage(getPageName())
        PaintSharjahPoint.reportGuideFinished(themeName, getPageName(), "退至后台")
    }

    override fun onBindView(popupView: BaseXPopupView) {
        val closeIv = findViewById(R.id.close_iv)
        val params = closeIv.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            // Moves the close button below any notch: notch height plus 66 design px scaled by
            // pxToAutoInt. Layout params that are not margin-based are left as they are.
            params.topMargin =
                NotchScreenUtil.getNotchHeight(context) + 66.pxToAutoInt()
            closeIv.layoutParams = params
        }
        // The close button dismisses and reports an exit, which is separate from the completion
        // report in onGuideComplete.
        closeIv.setOnClickListener {
            dismissInternal()
            AioNewGuidePoint.netGuideResultClose(getPageName())
            PaintSharjahPoint.reportGuideFinished(themeName, getPageName(), "退出")
        }

        // This registration is matched by the removal in notifyDismiss.
        KidsAppUtil.addProcessStatusCallback(this)
        AioNewGuidePoint.netGuideShow(getPageName())
        PaintSharjahPoint.reportGuideShow(themeName, getPageName())
    }

    /**
     * Subclasses call this when the guide is finished. It only reports, so the caller must dismiss
     * the popup itself.
     */
    protected fun onGuideComplete() {
        AioNewGuidePoint.netGuideResultComplete(getPageName())
        PaintSharjahPoint.reportGuideFinished(themeName, getPageName(), "完成")
    }
}
