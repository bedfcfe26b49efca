/*
 * A LinearLayout that inflates a label layout into itself and exposes only setContent to change
 * the label's text.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.text

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.widget.TextViewCompat
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewTextviewIconBinding

class CheckBoxTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * attachToParent is true, so the inflated views become children of this layout.
     */
    private val binding = ViewTextviewIconBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
    )

    init {
        // The label shrinks uniformly from 14sp down to 12sp, in 1sp steps, to fit its bounds.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.tvLabel,
                12, 14, 1, TypedValue.COMPLEX_UNIT_SP
        )
    }

    fun setContent(value: String?) {
        binding.tvLabel.text = value
    }
}
