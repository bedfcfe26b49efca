/*
 * A popup that slides up from the bottom, listing background music tracks with a switch that turns
 * music on or off. A row tap reaches onListItemClick through the adapter, and that asks
 * EditBgmHelper to switch the track. The initial highlight comes from EditBgmHelper's selected
 * index. The switch starts from UserManager's saved setting. Each toggle enables or disables the
 * list, saves the setting and posts a MUSIC_SWITCH event with the new value. Dismissal detaches
 * the adapter, and when the dismiss completes, a close event reports the selected track id.
 */
package com.ralbetec.jalnoren.color.ui.popup.bgm

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupSelectBgmBinding
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.jalnoren.color.constant.ColorBgmEnum
import com.ralbetec.jalnoren.color.ui.view.SwitchButton
import com.ralbetec.jalnoren.color.util.EditBgmHelper
import com.ralbetec.jalnoren.color.util.pxToAutoFloat
import com.ralbetec.jalnoren.color.util.pxToAutoInt

/**
 * description BGM选择弹窗
 */
class SelectBgmPopup(context: Context) : BaseXPopup(context) {
    private val _binding by lazy { ColorPopupSelectBgmBinding.bind(findViewById(R.id.popup_content_layout)) }
    private val binding: ColorPopupSelectBgmBinding
        get() = _binding
    /**
     * Built together with the popup and holds the selection and enabled state. It calls
     * onListItemClick for each accepted tap.
     */
    private val bgmListAdapter = BgmListAdapter(this::onListItemClick)

    /**
     * Set in init so the animation is in place before the popup is first shown.
     */
    init {
        //下面弹出
        setAnimation(PopupAnimation.TranslateFromBottom)
    }

    /**
     * 列表Item点击，切换背景音乐
     */
    private fun onListItemClick(item: ColorBgmEnum) {
        EditBgmHelper.switchBgm(item.assetPath)
    }

    override fun describe(): String {
        // The hash code keeps the description distinct for each instance.
        return "BGM@${hashCode()}"
    }

    /**
     * 当弹窗真正关闭时
     */
    override fun notifyDismiss() {
        super.notifyDismiss()
        // Reports the track that is selected at the moment the popup closes, after the base
        // dismissal has finished.
        AioClickPoint.commonDrawBgmListClose(EditBgmHelper.getSelectedBgm().id)
    }

    override fun dismissInternal() {
        // The adapter is detached after the base dismissal runs.
        super.dismissInternal()
        // 释放资源
        binding.bgmList.setAdapter(null)
    }

    override fun getLayoutId() = R.layout.color_popup_select_bgm

    override fun onBindView(popupView: BaseXPopupView) {
        val recyclerView = binding.bgmList
        recyclerView.setAdapter(bgmListAdapter)
        recyclerView.setLayoutManager(
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        )
        recyclerView.setPadding(0, 0, 0, 52.pxToAutoInt())
        // Called before submitList, so the list is still empty here. Only the index is stored, and
        // switchBgm is not triggered on open. submitList then binds the rows with this index.
        bgmListAdapter.selectPosition(EditBgmHelper.getSelectedBgmIndex())
        bgmListAdapter.submitList(EditBgmHelper.getBgmEntries())
        binding.ivClose?.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            dismissInternal()
        }
        // Corner radii come in pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners are rounded, by 60 auto-scaled px.
        binding.vBg.background = GradientDrawable().also { drawable ->
            drawable.cornerRadii = floatArrayOf(
                60f.pxToAutoFloat(), 60f.pxToAutoFloat(),
                60f.pxToAutoFloat(), 60f.pxToAutoFloat(),
                0f, 0f,
                0f, 0f
            )
            // Five colour stops spread evenly from top to bottom, following the orientation set
            // below.
            drawable.colors = intArrayOf(
                Color.parseColor("#FFE4D6FF"),
                Color.parseColor("#FFFFE9F5"),
                Color.parseColor("#FFFFE9E8"),
                Color.parseColor("#FFFFFFE5"),
                Color.parseColor("#FFE3FFFA")
            )
            drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        }
        //初始化开关
        with(binding) {
            // Set before the listener is attached, so restoring the saved state does not re-save
            // it or post an event.
            btnSwitch.setChecked(UserManager.isBgmEnabled())
            bgmListAdapter.setAdapterEnabled(btnSwitch.isChecked)
            btnSwitch.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
                override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                    // The order of steps on a toggle: update the list, save the setting, then
                    // broadcast the new value to other listeners.
                    bgmListAdapter.setAdapterEnabled(isChecked)
                    //保存音乐状态
                    UserManager.setBgmEnabled(isChecked)
                    KidsRxBus.postWithKey(KidsEvent.MUSIC_SWITCH, isChecked)
                }
            })
        }
    }
}
