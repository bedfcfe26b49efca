/*
 * Inflates a settings row layout into this auto-sizing constraint layout and fills its icon and
 * title from the attributes given where the view is declared in XML.
 */
package com.ralbetec.jalnoren.color.ui.view.setting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorViewSettingDumpBinding
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout

class ColorSettingDumpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoConstraintLayout(context, attrs) {

    private val binding: ColorViewSettingDumpBinding =
        ColorViewSettingDumpBinding.inflate(LayoutInflater.from(context), this)

    init {
        // With null attrs, as when built in code, the reads below return null, which leaves no
        // icon and an empty title.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ColorSettingDumpView)
        binding.ivIcon.setImageDrawable(ta.getDrawable(R.styleable.ColorSettingDumpView_settingIcon))
        binding.tvTitle.text = ta.getString(R.styleable.ColorSettingDumpView_settingTitle)
        // The typed array must not be read after this call.
        ta.recycle()
    }

}
