/*
 * Renders one time option as a selectable text view and forwards taps to the adapter's callback.
 * addAttachStateListener installs a debounced click on the root view. bind sets the selected
 * state, text colour and label on every rebind.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.proxy

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.databinding.ViewHolderSettingTimeBinding
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.adapter.SettingTimeAdapter
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.bean.SettingTimeBean

class SettingTimeProxy : AbsVhProxy<SettingTimeBean, ViewHolderSettingTimeBinding>() {

    private fun onItemClick(it: View) {
        // Does nothing if no bean is bound or the adapter is not a SettingTimeAdapter.
        data?.let { bean ->
            (adapter as? SettingTimeAdapter)?.apply {
                callback.onTimeSelected(bean, this)
            }
        }
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.root.setGlobalDebouncedClick(listener = this@SettingTimeProxy::onItemClick)
    }

    override fun bind(data: SettingTimeBean, position: Int) {
        super.bind(data, position)

        // Selection drives both the view's selected state and the choice between white and gray
        // text.
        vBinding.root.isSelected = data.isSelect
        vBinding.root.setTextColor(
            ResourcesCompat.getColor(
                context.resources,
                if (data.isSelect) {
                    R.color.white
                } else {
                    R.color.common_gray_66
                }, null
            )
        )

        // A selected custom entry shows the custom label above its minutes, e.g. time 1800 shows
        // 30 with the minute suffix; otherwise the title is shown.
        if (data.isCustomize) {
            if (data.isSelect) {
                vBinding.root.text =
                    "${context.getString(R.string.setting_time_customize)}\n${data.time / 60} ${context.getString(R.string.setting_time_min_suffix)}"

            } else {
                vBinding.root.text = data.title

            }
        } else {
            vBinding.root.text = data.title

        }
    }
}
