/*
 * An EditText whose init sets number input and a six-character limit, and whose onInputError
 * clears the field and shakes it sideways.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.editview

import android.animation.ObjectAnimator
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx

/**
 * 邮箱验证码输入框：最多六位数字，输满后由页面自动发起登录
 */
class VerifyCodeInputEditView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attributeSet, defStyleAttr) {

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Assigning filters replaces any filters set from XML attributes with this single length
        // filter.
        filters = arrayOf(InputFilter.LengthFilter(6))
    }

    //验证码错误：清空输入并抖动
    fun onInputError() {
        setText("")
        // The view swings 4dp left, 4dp right, 2dp left, 2dp right, then back to 0 within the 200
        // ms duration.
        val shakeAnimator = ObjectAnimator.ofFloat(
            this, "translationX", -4.dpToPx().toFloat(),
            4.dpToPx().toFloat(),
            -2.dpToPx().toFloat(),
            2.dpToPx().toFloat(), 0f
        )
        shakeAnimator.duration = 200
        shakeAnimator.start()
    }
}
