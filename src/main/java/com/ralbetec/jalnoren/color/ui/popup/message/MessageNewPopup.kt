/*
 * Shows a popup that slides in from the bottom with a count of new messages. The count is set
 * before showing, through setCount or the chainable withCount. onBindView binds the layout, sets
 * the cached background and wires the two buttons. onPopupShow writes the text from the count and
 * stores the current time in preferences. If the content layout is missing, the popup records an
 * exception and dismisses itself, and binding stays null, so later text updates do nothing.
 */
package com.ralbetec.jalnoren.color.ui.popup.message

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupMessageNewBinding
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.ralbetec.jalnoren.color.util.DrawableCache

/**
 * 新消息（新点赞）弹窗：展示新消息数，"查看"打开消息页，"知道了"关闭。
 * 展示时记下时间，首页据此控制两次展示的间隔。
 */
class MessageNewPopup(
    private val activity: FragmentActivity,
    private val viewModel: ColorMainViewModel
) : BaseXPopup(activity) {

    private var binding: ColorPopupMessageNewBinding? = null
    /**
     * Read only in onPopupShow, so it must be set before the popup shows; it stays 0 if never set.
     */
    private var count = 0

    init {
        setAnimation(PopupAnimation.TranslateAlphaFromBottom)
    }

    fun setCount(count: Int) {
        this.count = count
    }

    fun withCount(count: Int): MessageNewPopup {
        setCount(count)
        return this
    }

    override fun describe(): String {
        return "新消息@" + hashCode()
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_message_new
    }

    override fun onBindView(popupView: BaseXPopupView) {
        val content = findViewById(R.id.popup_content_layout) as ViewGroup?
        if (content == null) {
            FirebasePao.recordException(Throwable("MessageNewPopup#布局为空异常"))
            dismissInternal()
            return
        }
        binding = ColorPopupMessageNewBinding.bind(content)
        binding?.ivBg?.background = DrawableCache.getSettingBackground()
        binding?.tvKeep?.setOnClickListener { v: View ->
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            dismissInternal()
        }
        binding?.tvDump?.setOnClickListener { v: View ->
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            // This popup is dismissed first, then the message page opens with the same activity
            // and view model.
            dismissInternal()
            MessagePagePopup(activity, viewModel).show()
        }
    }

    override fun onPopupShow() {
        super.onPopupShow()
        binding?.tvMessage?.text = context.getString(R.string.color_message_new_like_tips, count.toString())
        // Stored on every show, even when binding is null and no text was set.
        SpKeyColor.setMessageNewPopupLastShowTime(System.currentTimeMillis())
    }
}
