/*
 * A popup that slides in from the bottom lets the user edit their nickname, up to 20 characters,
 * with a live character count and a clear button. The text watcher keeps the nickname field in
 * step with the input box. The done handler takes a snapshot of that value and sends it through
 * CommunityRequestManager.setUserInfo inside lifecycleScope while a loading popup is shown. On
 * success it saves the name locally, records analytics and dismisses; on failure it shows a toast
 * and the popup stays open. Below API 28, onBindView puts an insets listener on the decor view,
 * and notifyDismiss hands it back to the activity's owner, so the two steps work as a pair.
 */
package com.ralbetec.jalnoren.color.ui.popup

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.jalnoren.color.analytics.point.color.AioSettingPoint
import com.jalnoren.color.analytics.sharjah.point.UserProfileSharjahPoint
import com.jalnoren.color.base.activity.owner.WindowInsetsOwner
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.net.ApiExceptionHandler
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupEditNicknameBinding
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.util.KeyboardUtils
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.util.DrawableCache
import com.ralbetec.jalnoren.color.util.pxToAutoFloatValue
import com.ralbetec.jalnoren.color.util.pxToAutoIntValue
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NicknameEditPopup(
    private val activity: Activity,
    private val lifecycleScope: CoroutineScope
) :
    BaseXPopup(activity) {

    /**
     * Starts as the stored nickname and is overwritten on every edit by afterTextChanged; the
     * counter and the done handler read it.
     */
    private var nickname = UserManager.getUserNickname()
    /**
     * Assigned in onBindView; notifyDismiss reads binding.etInput, so it relies on onBindView
     * having run first.
     */
    private lateinit var binding: ColorPopupEditNicknameBinding

    override fun describe(): String {
        return "昵称修改@${hashCode()}"
    }

    override fun notifyDismiss() {
        super.notifyDismiss()
        KeyboardUtils.hideSoftInput(binding.etInput)
        if (Build.VERSION.SDK_INT < 28) {
            // Gives the decor view back to the activity's own insets listener, if it has one.
            ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView, WindowInsetsOwner.getOwner(activity))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_edit_nickname
    }

    /**
     * With outside touches and back presses turned off, the popup closes only through the close
     * button or a successful save.
     */
    init {
        setDismissOnTouchOutside(false)
        dismissOnBackPressed = false
        setAnimation(PopupAnimation.TranslateAlphaFromBottom)
    }

    override fun onBindView(popupView: BaseXPopupView) {
        binding = ColorPopupEditNicknameBinding.bind(findViewById(R.id.popup_content_layout))

        // The spacer gets half the notch height, e.g. a notch of 80 px gives 40 px; assigning the
        // params back asks the view to lay out again.
        binding.spTop.layoutParams?.let {
            binding.spTop.layoutParams.height = NotchScreenUtil.getNotchHeight(context) / 2
            binding.spTop.layoutParams = it
        }
        binding.flClose.setOnClickListener {
            // A second tap within 800 ms of the last one is ignored.
            if (ClickUtils.isViewFastClickWithin(it, 800)) {
                return@setOnClickListener
            }
            KeyboardUtils.hideSoftInput(binding.etInput)
            // Closing without saving is recorded as nicknameSet(false).
            AioSettingPoint.nicknameSet(false)
            dismissInternal()
        }
        binding.ivDone.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800)) {
                return@setOnClickListener
            }
            // The value is captured at tap time, so edits made while the request is running do not
            // change what is sent.
            val nickName = nickname
            lifecycleScope.launch {
                KeyboardUtils.hideSoftInput(binding.etInput)
                // This catch receives any failure from showing the loader, the request or saving
                // locally, and leaves the popup open.
                try {
                    val loadingPopup = LoadingPopup(context)
                    // Main.immediate runs the block at once if the coroutine is already on the
                    // main thread, instead of posting it.
                    withContext(Dispatchers.Main.immediate) {
                        loadingPopup.show()
                    }
                    // Because of the finally block, the loader is dismissed whether setUserInfo
                    // returns or throws; the local save and analytics run only after it returns.
                    try {
                        CommunityRequestManager.setUserInfo(
                            UserManager.getUserId(),
                            nickName
                        )
                        UserManager.setUserNickname(nickName)
                        AioSettingPoint.nicknameSet(true)
                        SpKeyColor.setNicknameEdited(true)
                        UserProfileSharjahPoint.reportProfileEdit("昵称")
                    } finally {
                        withContext(Dispatchers.Main.immediate) {
                            loadingPopup.dismiss()
                        }
                    }
                    // Reached only when nothing above threw.
                    dismissInternal()
                } catch (e: Exception) {
                    KidsToastUtil.showLongToast(ApiExceptionHandler.getDisplayMessage(e))
                }
            }
        }
        // For a five-character nickname the counter shows "5/20".
        binding.tvInputNum.text = String.format(Locale.getDefault(), "%d/20", nickname.length)

        binding.etInput.apply {
            if (nickname.isNotEmpty()) {
                setText(nickname)
                setSelection(binding.etInput.length())
                binding.ivClean.setVisible(binding.etInput.text?.length ?: 0 > 0)
            }
            // Focus is cleared here; the keyboard is opened by the delayed call below, 500 ms
            // after binding.
            this.clearFocus()
            // LengthFilter is listed first and caps the text at 20 characters; the punctuation
            // filter then checks each incoming chunk.
            this.filters = arrayOf(
                InputFilter.LengthFilter(20),
                NicknameEditFilter()
            )
            background = KidsDrawableUtil.newBuilder()
                .strokeWidth(4.pxToAutoIntValue())
                .strokeColor(-10989461)
                .solidColor(Color.parseColor("#FFFFFF"))
                .cornerRadius(30f.pxToAutoFloatValue())
                .build()
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Empty text disables the done button and hides the clean button; any text does
                // the reverse.
                override fun afterTextChanged(s: Editable?) {
                    nickname = s.toString()
                    val str = String.format(Locale.getDefault(), "%d/20", nickname.length)
                    binding.tvInputNum.text = str
                    if (s.isNullOrEmpty()) {
                        binding.ivDone.isEnabled = false
                    } else {
                        binding.ivDone.isEnabled = true
                    }
                    binding.ivClean.setVisible(s.isNullOrEmpty().not())
                }
            })
            postDelayed({
                KeyboardUtils.showSoftInput(binding.etInput)
            }, 500)
        }

        binding.ivClean.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800)) {
                return@setOnClickListener
            }
            // Deleting the whole text fires afterTextChanged, which disables done and hides this
            // button.
            binding.etInput.text?.let { it.delete(0, it.length) }
        }
        binding.vBg.background = DrawableCache.createBorderDrawable()

        // Below API 28, keep the system bars hidden and let them reappear only transiently on swipe
        if (Build.VERSION.SDK_INT < 28) {
            val insetsController = WindowCompat.getInsetsController(
                activity.window,
                activity.window.decorView
            )
            insetsController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

            // The listener returns CONSUMED, so views below the decor view get no insets; each
            // time a bottom system-bar inset shows up, the bars are hidden again.
            ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { view, insets ->
                val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                if (systemBarInsets.bottom > 0) {
                    insetsController.hide(WindowInsetsCompat.Type.systemBars())
                }
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    // Rejects an input chunk that consists of a single punctuation character
    class NicknameEditFilter : InputFilter {
        /**
         * The pattern is one character class with no quantifier, so matches() is true only when
         * the whole chunk is exactly one of these characters.
         */
        private val regex = Regex("[`~!@#\$%^&*()+=|{}':;,\\\\.<>/?！￥…（）—【】‘；：”“’。，、？\"]")

        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            if (source == null) {
                return null
            }
            return try {
                // Typing "!" matches, and returning "" drops it; pasting "a!" or "!!" does not
                // match, and returning null keeps the chunk as it is.
                val isMatches = regex.matches(source.toString())
                if (isMatches) {
                    ""
                } else {
                    null
                }
            } catch (e: Exception) {
                // If the check throws, the exception is logged and reported and the input is kept.
                KidsLogUtil.logException(e, true)
                FirebasePao.recordException(e)
                null
            }
        }
    }
}
