/*
 * A settings row with an icon, a title and a switch. The icon and title are read once from XML
 * attributes at construction; after that, the owner calls setChecked to show the stored value and
 * to receive each later toggle.
 */
package com.ralbetec.jalnoren.color.ui.view.setting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorViewSettingSwitchBinding
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout

class ColorSettingSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoConstraintLayout(context, attrs) {

    private val binding: ColorViewSettingSwitchBinding =
        ColorViewSettingSwitchBinding.inflate(LayoutInflater.from(context), this)

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ColorSettingSwitchView)
        // With null attrs, getDrawable and getString return null, which leaves the row blank.
        binding.ivIcon.setImageDrawable(ta.getDrawable(R.styleable.ColorSettingSwitchView_settingIcon))
        binding.tvTitle.text = ta.getString(R.styleable.ColorSettingSwitchView_settingTitle)
        ta.recycle()
    }

    /**
     * The switch state is set before the listener is attached, so the starting value does not fire
     * the callback. Each call replaces any earlier listener.
     */
    fun setChecked(
        checked: Boolean,
        onCheckValueChanged: (Boolean) -> Unit
    ) {
        binding.btnSwitch.isChecked = checked
        binding.btnSwitch.setOnCheckedChangeListener { _, isChecked ->
            onCheckValueChanged(isChecked)
        }
    }
}
