/*
 * Shows text toasts built from a custom TextView whose shaped background is tinted at runtime,
 * with default colors read from resources and cached. The short and long helpers place the toast
 * at the bottom, 50dp up, and pass the text to showToast. On API 26 and up, showToast cancels the
 * previous toast and drops a repeat of the same text within 4 seconds; on older versions it reuses
 * one toast. Shown toasts go into a soft-reference history so cancelAll can cancel them, but the
 * styled variant skips both the dedupe and the history.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.tips

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralbetec.android.util.DensityUtils
import com.ralbetec.android.util.ToastCompat
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import java.lang.ref.SoftReference

object ToastTips {
    /**
     * The last toast made by showToast. On API 26 and up it is replaced on every call, and below
     * that it is created once and reused.
     */
    private var currentToast: Toast? = null
    /**
     * Soft references let old toasts be reclaimed, and cancelAll skips any that already have been.
     */
    private val toastHistory = ArrayList<SoftReference<Toast>>()
    /**
     * lastText and lastShowTime feed shouldShowToast, and only showToast and cancelAll change
     * them.
     */
    private var lastText: String? = null
    private var lastShowTime: Long = 0
    //不管是否同一内容，间隔上次展示的时间不小于4秒，就可以进行toast，否则需要比较是否是同一个内容
    private fun shouldShowToast(text: String?): Boolean {
        val isExceedFurthestInternalTime = System.currentTimeMillis() - lastShowTime >= 4000L
        // Example: "Saved" shown at t=0 is dropped again at t=2500 ms but shown at t=4000 ms,
        // while different or empty text passes at once.
        return TextUtils.isEmpty(text) || text != lastText || isExceedFurthestInternalTime
    }

    /**
     * 0 means not loaded yet, so a resource color whose value is 0 is read again on every call.
     */
    private var textColor = 0
    private var bgColor = 0
    private var lastDuration = 0

    private fun dpToPx(dpValue: Float): Int {
        return DensityUtils.dp2px(BaseApp.appContext, dpValue)
    }

    private fun getBgColor(): Int {
        if (bgColor != 0) {
            return bgColor
        }
        bgColor = ContextCompat.getColor(BaseApp.appContext, R.color.toast_bg_color)
        return bgColor
    }

    private fun getTextColor(): Int {
        if (textColor != 0) {
            return textColor
        }
        textColor = ContextCompat.getColor(BaseApp.appContext, R.color.toast_text_color)
        return textColor
    }

    /**
     * Cancels the current toast and every toast still reachable in the history.
     */
    fun cancelAll() {
        currentToast?.also {
            it.cancel()
        }
        currentToast = null
        // The dedupe state is reset only when the history had entries. After the reset,
        // lastShowTime 0 makes the next text pass the 4-second check.
        if (toastHistory.size > 0) {
            for (item in toastHistory) {
                item.get()?.cancel()
            }
            toastHistory.clear()
            lastDuration = 0
            lastText = ""
            lastShowTime = 0
        }
    }

    fun showLongRes(@StringRes textId: Int) {
        showResToast(textId, Toast.LENGTH_LONG, getTextColor(), getBgColor(), Gravity.BOTTOM, 0, dpToPx(50F))
    }

    fun showLong(text: String) {
        showToast(text, Toast.LENGTH_LONG, getTextColor(), getBgColor(), Gravity.BOTTOM, 0, dpToPx(50F))
    }

    fun showLongStyled(text: String) {
        showStyledToast(
            text, Toast.LENGTH_LONG,
            getTextColor(),
            getBgColor(),
            Gravity.BOTTOM,
            0, dpToPx(50F),
            14F,
            R.drawable.common_toast_bg
        )
    }

    fun showShortRes(@StringRes textId: Int) {
        showResToast(textId, Toast.LENGTH_SHORT, getTextColor(), getBgColor(), Gravity.BOTTOM, 0, dpToPx(50F))
    }

    fun showShort(text: String) {
        showToast(text, Toast.LENGTH_SHORT, getTextColor(), getBgColor(), Gravity.BOTTOM, 0, dpToPx(50F))
    }

    fun showShortStyled(text: String) {
        showStyledToast(
            text,
            Toast.LENGTH_SHORT,
            getTextColor(),
            getBgColor(),
            Gravity.BOTTOM,
            0,
            dpToPx(50F),
            14F,
            R.drawable.common_toast_bg
        )
    }

    fun showResToast(
        @StringRes textId: Int,
        duration: Int,
        @ColorInt textColor: Int,
        @ColorInt bgColor: Int,
        gravity: Int,
        xOffset: Int,
        yOffset: Int
    ) {
        // getString throws Resources.NotFoundException for an unknown id.
        showToast(BaseApp.appContext.getString(textId), duration, textColor, bgColor, gravity, xOffset, yOffset)
    }

    fun showToast(
        text: String,
        duration: Int,
        @ColorInt textColor: Int,
        @ColorInt bgColor: Int,
        gravity: Int,
        xOffset: Int,
        yOffset: Int,
        textSize: Float = 14F,
        toastBgResId: Int = R.drawable.common_toast_bg
    ) {
        val mContext = BaseApp.appContext
        // The view is built on every call, even when the text then turns out empty or is dropped
        // as a repeat.
        val layout = TextView(mContext).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextColor(textColor)
            this.gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            background = ContextCompat.getDrawable(mContext, toastBgResId)
        }
        (layout.background as GradientDrawable).apply {
            // toastBgResId must inflate to a GradientDrawable, or the cast above throws
            // ClassCastException. setColor then tints that shape with bgColor.
            setColor(bgColor)
        }
        // Empty text shows nothing and leaves the history and dedupe state unchanged.
        if (!TextUtils.isEmpty(text)) {
            val sdkVersion = Build.VERSION.SDK_INT
            if (sdkVersion >= 26) {
                // 8.0及以上：cancel上次的toast，新建再show
                if (currentToast != null) {
                    // The dedupe check runs only when an earlier toast exists, so the first toast
                    // is always shown.
                    if (!shouldShowToast(text)) {
                        return
                    }
                    // The earlier toast is cancelled so that only the newest one is on screen.
                    currentToast!!.cancel()
                }
                currentToast = Toast(mContext)
            } else {
                // 其他版本：如果已经有toast了则复用，只修改文本
                if (currentToast == null) {
                    // Below API 26, the toast is made once and its view, duration and gravity are
                    // replaced on each call, with no dedupe.
                    currentToast = Toast(mContext)
                    if (sdkVersion == 25) {
                        // ToastCompat.hook runs only on API 25, once, when the toast is created.
                        ToastCompat.hook(currentToast)
                    }
                }
            }

            layout.text = text
            currentToast!!.run {
                setView(layout)
                this.duration = duration
                setGravity(gravity, xOffset, yOffset)
                show()
            }
            // On older versions the same reused toast is added again on every call, and the
            // history grows until cancelAll clears it.
            toastHistory.add(SoftReference(currentToast))
            lastText = text
            lastDuration = duration
            lastShowTime = System.currentTimeMillis()
        }

    }

    /**
     * Always makes a new toast and applies no dedupe, so even empty text is shown. The toast is
     * kept in neither currentToast nor the history, so cancelAll does not reach it.
     */
    private fun showStyledToast(
        text: String,
        duration: Int,
        @ColorInt textColor: Int,
        @ColorInt bgColor: Int,
        gravity: Int,
        xOffset: Int,
        yOffset: Int,
        textSize: Float = 14F,
        toastBgResId: Int = R.drawable.common_toast_bg
    ) {
        val mContext = BaseApp.appContext
        val layout = TextView(mContext).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextColor(textColor)
            this.gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            background = ContextCompat.getDrawable(mContext, toastBgResId)
        }
        (layout.background as GradientDrawable).apply {
            setColor(bgColor)
        }
        val toast = Toast(mContext)
        if (Build.VERSION.SDK_INT == 25) {
            // Applies the same API 25 hook as showToast.
            ToastCompat.hook(toast)
        }
        layout.text = text
        toast.run {
            setView(layout)
            this.duration = duration
            setGravity(gravity, xOffset, yOffset)
            show()
        }
    }
}
