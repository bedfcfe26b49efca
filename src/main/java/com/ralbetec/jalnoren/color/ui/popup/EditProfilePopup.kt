/*
 * Shows a bottom popup where the user edits nickname and avatar, plus a suspend entry point that
 * decides whether to show it at all. Pending edits live in the nickname and avatarId fields. The
 * text watcher and the avatar chooser update them, and Done sends both to the server, stores them
 * locally and reports true through onDome before dismissing. While open, the popup takes over the
 * decor view's insets listener to lift the content above the keyboard and hide the system bars,
 * and notifyDismiss hands that listener back to the activity's WindowInsetsOwner. The companion
 * suspends its caller until the popup is dismissed and returns what onDome reported.
 */
package com.ralbetec.jalnoren.color.ui.popup

import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.color.AioPagePoint
import com.jalnoren.color.analytics.point.color.AioSettingPoint
import com.jalnoren.color.analytics.sharjah.point.UserProfileSharjahPoint
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.base.activity.owner.WindowInsetsOwner
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.net.ApiExceptionHandler
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.PopupCallBack
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupEditProfileBinding
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.util.KeyboardUtils
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.manager.CreationManager
import com.ralbetec.jalnoren.color.ui.popup.avatar.AvatarChoosePopup
import com.ralbetec.jalnoren.color.ui.popup.base.BaseLifecycleXPopup
import com.ralbetec.jalnoren.color.util.pxToAutoFloatValue
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.ralbetec.jalnoren.color.util.pxToAutoIntValue
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 用户修改头像和昵称
 */
class EditProfilePopup(activity: FragmentActivity, private val onDome: (changed: Boolean) -> Unit) : BaseLifecycleXPopup(activity) {

    /**
     * Assigned in onBindView; the click listeners, the text watcher and the avatar observer all
     * read it, so they depend on the view having been bound first.
     */
    private lateinit var binding: ColorPopupEditProfileBinding

    /**
     * Pending nickname: starts as the stored value, is rewritten by afterTextChanged on every
     * edit, and is read only when Done is tapped.
     */
    private var nickname: String = UserManager.getNickname()

    /**
     * Pending avatar: changed only by the AvatarChoosePopup callback; the stored avatar is written
     * only after a successful Done.
     */
    private var avatarId: Int = UserManager.getUserAvatar()

    init {
        // A tap outside dismisses without calling onDome, while the back key is ignored.
        dismissOnTouchOutside = true
        dismissOnBackPressed = false
        setAnimation(PopupAnimation.TranslateAlphaFromBottom)
    }

    override fun describe(): String {
        // The hashCode suffix tells separate instances apart in this label.
        return "用户配置修改@" + hashCode()
    }

    override fun onLifecycleCreate() {
        super.onLifecycleCreate()
        // Reloads the avatar image whenever the stored avatar changes, for example after Done
        // calls setUserAvatar; the !! throws if a null value is delivered.
        UserManager.observeUserAvatar(this) {
            onAvatarChanged(it!!)
        }
    }

    override fun onLifecycleDestroy() {
        super.onLifecycleDestroy()
        KidsRxBus.unregister(this)
    }

    private fun onAvatarChanged(integer: Int) {
        KidsGlideImageLoader.getInstance().loadImage(binding.ivAvatar, AvatarDataEnum.findById(integer).assetPath)
    }

    override fun notifyDismiss() {
        super.notifyDismiss()
        // The keyboard is hidden here so it does not stay up after the popup is gone.
        com.lxj.xpopup.util.KeyboardUtils.hideSoftInput(binding.etInput)
        // Gives the decor view back to the activity's own insets listener, if it has one.
        ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView, WindowInsetsOwner.getOwner(activity))
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_edit_profile
    }

    override fun onBindView(popupView: BaseXPopupView) {
        binding = ColorPopupEditProfileBinding.bind(findViewById(R.id.popup_content_layout))
        binding.ivClose.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            // Close reports false before dismissing; in validateUserProfileEdit this still marks
            // the tip as shown.
            onDome.invoke(false)
            dismissInternal()
            // 关闭
            AioPagePoint.userProfileEditPopup("关闭")
        }
        binding.ivDone.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            // Snapshots the pending values so that edits made while the request runs do not change
            // what is sent.
            val newNickname = nickname
            val newAvatar = avatarId
            lifecycleScope.launch {
                KeyboardUtils.hideSoftInput(binding.etInput)
                try {
                    val loadingPopup = LoadingPopup(context)
                    loadingPopup.withLoading {
                        // The server update runs first; nickname and avatar are written locally
                        // only if it returns without throwing.
                        CommunityRequestManager.setUserInfo(newAvatar, newNickname)
                        UserManager.setUserNickname(newNickname)
                        AioPagePoint.userProfileEditPopup("昵称修改成功")
                        UserProfileSharjahPoint.setSource("改名弹窗")
                        UserProfileSharjahPoint.reportProfileEdit("昵称")
                        // Compares against the stored avatar before overwriting it, so the avatar
                        // success point is logged only when the avatar really changed.
                        if (newAvatar != UserManager.getUserAvatar()) {
                            AioPagePoint.userProfileEditPopup("头像修改成功")
                            UserManager.setUserAvatar(newAvatar)
                        }
                    }
                    onDome.invoke(true)
                    AioSettingPoint.nicknameSet(true)
                    dismissInternal()
                } catch (e: Exception) {
                    // On failure a toast shows the error and the popup stays open without calling
                    // onDome, so the user can try again.
                    KidsToastUtil.showLongToast(ApiExceptionHandler.getDisplayMessage(e))
                }
            }
        }

        binding.flAvatar.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            com.lxj.xpopup.util.KeyboardUtils.hideSoftInput(binding.etInput)
            AioSettingPoint.nicknameSet(false)
            UserProfileSharjahPoint.setSource("改名弹窗")
            // The chooser only updates the pending avatarId and the preview image; nothing is
            // stored until Done.
            AvatarChoosePopup(activity, activity.lifecycleScope) { newAvatarId ->
                avatarId = newAvatarId
                KidsGlideImageLoader.getInstance().loadImage(binding.ivAvatar, AvatarDataEnum.findById(newAvatarId).assetPath)
            }.show()
        }
        val etInput = binding.etInput
        // The text watcher is added later, so the initial state of Done and the clear button is
        // set by hand here; with an empty nickname both keep their layout defaults.
        if (nickname.isNotEmpty()) {
            etInput.setText(nickname)
            etInput.setSelection(binding.etInput.length())
            binding.ivDone.isEnabled = etInput.text?.isNotEmpty() == true
            binding.ivClean.setVisible(binding.etInput.text?.isNotEmpty() == true)
        }
        etInput.clearFocus()
        // Filters are installed after setText, so the preloaded nickname is not filtered. New
        // input is first capped at 20 characters, then passed to NicknameEditFilter.
        etInput.filters = arrayOf(InputFilter.LengthFilter(20), NicknameEditFilter())
        etInput.background = KidsDrawableUtil.builder()
            .strokeWidth(4.pxToAutoIntValue())
            .strokeColor(0xFF58506B.toInt())
            .solidColor(Color.parseColor("#FFFFFF"))
            .cornerRadius(30f.pxToAutoFloatValue())
            .build()
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                nickname = s.toString()
                binding.ivDone.isEnabled = s?.isNotEmpty() == true
                binding.ivClean.setVisible(s?.isNotEmpty() == true)
            }
        })
        binding.ivClean.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            // Deleting the text triggers afterTextChanged, which empties nickname, disables Done
            // and hides the clear button.
            binding.etInput.text!!.delete(0, binding.etInput.text!!.length)
        }

        // Screen y of the bottom of spContent, shared by the layout listener and the insets
        // listener; it stays 0 until the first layout pass.
        var contentBottom = 0
        binding.spContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself, so the position is measured once.
                binding.spContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val location = IntArray(2)
                binding.spContent.getLocationOnScreen(location)
                contentBottom = location[1] + binding.spContent.height
            }
        })
        val insetsController = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        // System bars hidden by this controller come back only briefly when the user swipes.
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { _, windowInsets: WindowInsetsCompat ->
            val hasCaptionBar = windowInsets.isVisible(WindowInsetsCompat.Type.ime())
            if (hasCaptionBar) {
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
                if (insets.bottom > 0) {
                    // Space left below the content once the keyboard is up. For example, if
                    // getDesignWidth returns 1000, contentBottom is 800 and the keyboard inset is
                    // 300, the result is -100, and the bottom margin becomes 100 plus
                    // 160.pxToAutoInt().
                    val statusBarMargin = KidsUIUtil.getDesignWidth() - contentBottom - insets.bottom
                    if (statusBarMargin < 0) {
                        if (binding.spContent.layoutParams is ViewGroup.MarginLayoutParams) {
                            binding.spContent.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                                bottomMargin = abs(statusBarMargin) + 160.pxToAutoInt()
                            }
                        }
                    }
                }
            } else {
                // Keyboard closed: the lift is reset to 0, and the system bars are hidden if they
                // take up bottom space.
                if (binding.spContent.layoutParams is ViewGroup.MarginLayoutParams) {
                    binding.spContent.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        bottomMargin = 0
                    }
                }
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                if (insets.bottom > 0) {
                    // 隐藏状态栏和底部导航栏
                    insetsController.hide(WindowInsetsCompat.Type.systemBars())
                }
            }
            // Returning CONSUMED stops these insets from being dispatched further down the view
            // tree.
            WindowInsetsCompat.CONSUMED
        }
    }

    // 禁止输入特殊字符
    class NicknameEditFilter : InputFilter {

        /**
         * Set of punctuation and symbol characters, both ASCII and full-width, that a nickname may
         * not contain.
         */
        private val forbiddenPattern: Regex =
            Regex("[`~!@#$%^&*()+=|{}':;,\\\\.<>/?！￥…（）—【】‘；：”“’。，、？\"]")

        /**
         * Returning null keeps the inserted text and returning an empty string drops it. matches
         * needs the whole inserted text to match, so a single typed character from the set is
         * dropped; if the regex throws, the exception is logged and the text is kept.
         */
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            if (source == null) {
                return null
            }
            return try {
                if (forbiddenPattern.matches(source.toString())) {
                    ""
                } else {
                    null
                }
            } catch (e: Exception) {
                KidsLogUtil.logException(e, true)
                FirebasePao.recordException(e)
                null
            }
        }
    }

    companion object {

        // 已提示过、配置关闭或已有创建作品时返回true，否则弹出编辑弹窗并返回是否修改成功
        suspend fun validateUserProfileEdit(
            activity: FragmentActivity,
        ): Boolean {
            // The popup is skipped (returning true) once the tip has been shown, when the popup
            // config is absent, or when the user already has creations.
            val showed = SpKeyColor.getEditProfileTipShown()
            val configEnable = ConfigInitHelper.getInstance().getEditUserProfilePopupConfig() != null
            KidsLogUtil.log(
                KidsLogTag.Community,
                "【用户配置修改提示】校验 showed = %s configEnable = %s",
                showed,
                configEnable,
            )
            if (showed || !configEnable) {
                return true
            }
            if (CreationManager.getCreationCount() > 0) {
                KidsLogUtil.log(
                    KidsLogTag.Community,
                    "【用户配置修改提示】存在创建作品，不显示修改用户配置提示",
                )
                return true
            }

            // Stays false if the popup is dismissed by an outside tap, because onDome is not
            // called then; in that case the tip flag is not set either, so a later call can show
            // the popup again.
            var result = false
            return suspendCancellableCoroutine {
                val popup = EditProfilePopup(activity) { changed ->
                    SpKeyColor.setEditProfileTipShown(true)
                    result = changed
                }
                popup.setCallBack(object : PopupCallBack<BaseXPopup> {
                    override fun onDismiss(popup: BaseXPopup?) {
                        // The coroutine resumes on dismiss rather than inside onDome, so the
                        // caller continues only once the popup has closed.
                        it.resume(result)
                    }

                    override fun onShow(popup: BaseXPopup?) {
                    }
                })
                popup.show()
            }
        }
    }
}
