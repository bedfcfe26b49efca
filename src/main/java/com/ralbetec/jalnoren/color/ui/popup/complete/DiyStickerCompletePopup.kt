/*
 * Shows the finished sticker drawing in a full-screen popup that the user can only leave through
 * its two buttons. onBindView decodes the background off the main thread, places the back button
 * below the notch, starts the particle effect and plays the completion sound. notifyDismiss stops
 * the particles again. The back button only closes the popup, while the home button logs analytics
 * and finishes the hosting Activity.
 */
package com.ralbetec.jalnoren.color.ui.popup.complete

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import com.jalnoren.color.analytics.point.color.AioDiyPoint
import com.jalnoren.color.analytics.sharjah.point.DiySharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.color.xpopup.core.xpopup.BaseLifecycleXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupPaintStickerCompleteBinding
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam
import com.ralbetec.jalnoren.color.util.PaintDrawTimeHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 贴纸画图完成弹窗。
 */
class DiyStickerCompletePopup(
    context: Context,
    private val mainScope: CoroutineScope,
    private val param: EditPageOpenParam,
    private val renderBitmap: Bitmap,
) : BaseLifecycleXPopup(context) {

    /**
     * Resolved on first use, after the popup layout has been inflated, and shared by onBindView
     * and notifyDismiss.
     */
    private val _binding by lazy { ColorPopupPaintStickerCompleteBinding.bind(findViewById(R.id.popup_content_layout)) }

    init {
        // Back press, outside touches and other dismiss paths are all disabled, so ivBack and
        // ivHomeMain are the only ways out.
        isDismissible = false
        dismissOnTouchOutside = false
        dismissOnBackPressed = false
        setAnimation(PopupAnimation.NoAnimation)
    }

    override fun notifyDismiss() {
        super.notifyDismiss()
        // Pairs with the start() call in onBindView so the particle animation does not keep
        // running after dismissal.
        _binding.particleView.stop()
    }

    override fun getLayoutId() = R.layout.color_popup_paint_sticker_complete

    override fun onBindView(popupView: BaseXPopupView) {
        super.onBindView(popupView)
        // 背景图在后台线程解码，再回到主线程设置
        mainScope.launch(Dispatchers.Default) {
            val bitmap = BitmapFactory.Options().run {
                // RGB_565 uses 2 bytes per pixel instead of 4, so a 1080x1920 image takes about
                // 4.1 MB rather than 8.3 MB.
                inPreferredConfig = Bitmap.Config.RGB_565
                BitmapFactory.decodeResource(context.resources, R.drawable.color_bg_complete_page, this)
            }
            withContext(Dispatchers.Main) {
                _binding.ivBg.setImageBitmap(bitmap)
            }
        }
        _binding.ivBack?.run {
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                (layoutParams as ViewGroup.MarginLayoutParams).let {
                    // This is half the notch height plus 54dp. For example, an 80px notch at
                    // density 3 gives 40 + 162 = 202px.
                    it.topMargin = (NotchScreenUtil.getNotchHeight(this@DiyStickerCompletePopup.context) / 2 + 54.toPxInt())
                    layoutParams = it
                }
            }
        }
        _binding.particleView.start()
        SoundManager.getInstance().play(SoundType.DrawComplete)
        _binding.ivBack?.setOnClickListener { view ->
            if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            dismissInternal()
        }
        _binding.ivHomeMain?.setOnClickListener { view ->
            if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            // The entry label depends on whether pageFrom equals the sticker page value.
            AioDiyPoint.stickerComplete(
                if (param.pageFrom == "贴纸页") "画作添加贴纸入口" else "DIY模块入口",
                param.themeId
            )
            DiySharjahPoint.reportStickerComplete(PaintDrawTimeHelper.sessionSeconds)
            (context as Activity).finish()
        }
        _binding.frameView.setImageBitmap(renderBitmap)
        _binding.tvSubTitle.setLineSpacing(0f, 1.2f)
    }
}
