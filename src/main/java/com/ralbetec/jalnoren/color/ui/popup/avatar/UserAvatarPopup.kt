/*
 * Shows a preview of a user's avatar, using the asset path found by avatarId, and can also show a
 * widget on a large and a small avatar view. All setup happens in onBindView once the popup view
 * exists. It shifts the top spacer for the notch, wires the close and dress-up taps, and shows the
 * bottom group only when the widget id resolves to an image. The dress-up tap opens
 * DressUpMallActivity with an open param that carries tab index 1 and the widget id. The binding
 * is created lazily from popup_content_layout, so it is only read from onBindView onward.
 */
package com.ralbetec.jalnoren.color.ui.popup.avatar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup
import com.jalnoren.color.ui.drawable.BorderDrawable
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupUserAvatarBinding
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.repository.AvatarWidgetRepository
import com.ralbetec.jalnoren.color.ui.activity.personal.DressUpMallActivity
import com.ralbetec.jalnoren.color.ui.activity.personal.DressUpMallOpenParam

/**
 * description 用户头像预览
 */
class UserAvatarPopup(context: Context, private val avatarId: Int, val avatarWidgetId: String?) :
    BaseXPopup(context) {
    /**
     * Bound on first access rather than at construction, so it must not be read before the content
     * layout has been inflated.
     */
    private val _binding by lazy { ColorPopupUserAvatarBinding.bind(findViewById(R.id.popup_content_layout)) }
    private val binding: ColorPopupUserAvatarBinding
        get() = _binding

    override fun getLayoutId() = R.layout.color_popup_user_avatar

    override fun onBindView(popupView: BaseXPopupView) {
        //状态栏处理
        (binding.spTop?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // Half the notch height, so a notch of 80px gives a top margin of 40px. Assigning
            // layoutParams back on the next line makes the view apply the changed margin.
            topMargin = NotchScreenUtil.getNotchHeight(context) / 2
            binding.spTop?.layoutParams = this
        }
        //点击关闭页面
        binding.flClose?.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            // Closes through the popup's own dismissInternal path, so any teardown a subclass
            // hooks there still runs.
            dismissInternal()
        }
        binding.vBg.background = BorderDrawable()
            .setBackgroundColor(Color.parseColor("#FFF5F8FA"))
            .setBorder(4.toPxInt(), 0x2658506B)
            .setStrokeDirections(right = true)
        // Resolved once and shared by both avatar views.
        val avatarRes = AvatarDataEnum.findById(avatarId).assetPath
        //加载头像
        KidsGlideImageLoader.getInstance().loadImage(binding.avatarView.headImageView, avatarRes)
        // A null widget id loads only the large view and hides the bottom group. A non-null id
        // loads both views and passes the id to setAvatar on each.
        avatarWidgetId?.let { widgetId ->
            KidsGlideImageLoader.getInstance().loadImage(binding.avatarViewSmall.headImageView, avatarRes)
            //如果头像挂件存在
            val avatarWidgetRes = AvatarWidgetRepository.getWidgetImage(widgetId)
            // Depends only on whether the repository returns an image. An id with no image hides
            // the group, but setAvatar still gets that id below.
            binding.bottomGroup.setVisible(avatarWidgetRes != null)
            binding.avatarView.setAvatar(avatarId, widgetId)
            binding.avatarViewSmall.setAvatar(avatarId, widgetId)
        } ?: run {
            binding.bottomGroup.setVisible(false)
        }
        //文字自适应
        binding.tvDressUp.post {
            // Posted so it runs after tvDressUp has been laid out with its current text.
            adjustDressUpTextSize()
        }
        //点击进入装扮商城
        binding.tvDressUp?.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            // avatarWidgetId may be null here, and it is passed through as is.
            val param = DressUpMallOpenParam.newBuilder().setTabIndex(1).setAvatarWidgetId(avatarWidgetId)
                .setSource("用户头像页").build()
            try {
                val intent = Intent(context, DressUpMallActivity::class.java)
                // The extra is keyed by the param's class name, so the mall activity must read it
                // back with that same key.
                param?.let { intent.putExtra(it.javaClass.name, it) }
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // otherwise startActivity throws.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                // A failed launch is only logged, and the popup stays open.
                KidsLogUtil.printException(e)
            }
        }
    }

    /**
     * 文字自适应
     */
    private fun adjustDressUpTextSize() {
        val splitText = binding.tvDressUp.text.split(" ")
        // Text with more than one space-separated word shrinks to 38. For example, "Dress up"
        // splits into 2 parts and gets 38, while a single word keeps its size.
        if (splitText.size > 1) {
            binding.tvDressUp.setUnitTextSize(38f)
        }
    }
}
