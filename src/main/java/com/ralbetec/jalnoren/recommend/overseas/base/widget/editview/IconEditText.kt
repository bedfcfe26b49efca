/*
 * Builds an input row from an icon, an EditText, a clear button and a password toggle, configured
 * once from XML attributes. input_type "1" sets up a masked password with a toggle, "2" an email
 * field and "3" a six-character field; any other value leaves the EditText as inflated. Listeners
 * then keep the clear icon, the masked state and the focus background in step with user input.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.editview

import android.animation.ObjectAnimator
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewEdittextIconBinding

class IconEditText @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {
    /**
     * Set during init before any listener or public method uses it.
     */
    private lateinit var binding: ViewEdittextIconBinding

    init {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.IconEditTextView)
        val icon = ta.getDrawable(R.styleable.IconEditTextView_input_icon)
        val type = ta.getString(R.styleable.IconEditTextView_input_type)
        val hint = ta.getString(R.styleable.IconEditTextView_input_hint)
        // Defaults to true, so a password field starts masked unless the attribute says otherwise.
        val isHidePassword =
            ta.getBoolean(R.styleable.IconEditTextView_input_password_hide, true)
        ta.recycle()
        // Clears any existing children so the inflated layout, attached directly to this view, is
        // the only content.
        removeAllViews()
        binding = ViewEdittextIconBinding.inflate(LayoutInflater.from(context), this, true)
        binding.ivLabel.setImageDrawable(icon)
        //设置不同的edittext
        val edInput = binding.edInput

        if (type != null) {
            when (type) {
                "1" -> {
                    if (isHidePassword) {
                        edInput.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    } else {
                        edInput.transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                    }
                    // Replaces any filters from the layout; each filter receives the previous
                    // one's output, so input with Chinese characters or spaces is rejected before
                    // the 16-character limit trims.
                    edInput.filters = arrayOf(
                        NoChineseFilter(),
                        NoWhitespaceFilter(),
                        InputFilter.LengthFilter(16)
                    )
                    binding.ivEdPassword.visibility = VISIBLE
                    // Selected means plain text is shown, matching the toggle's click logic below.
                    binding.ivEdPassword.isSelected = !isHidePassword
                    edInput.textDirection = TEXT_DIRECTION_LOCALE
                }
                "2" -> {
                    // Email keyboard, with the same character filters but no length limit.
                    edInput.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    edInput.filters = arrayOf(
                        NoChineseFilter(),
                        NoWhitespaceFilter()
                    )
                }
                "3" -> {
                    edInput.filters = arrayOf(
                        NoChineseFilter(),
                        NoWhitespaceFilter(),
                        InputFilter.LengthFilter(6)
                    )
                    edInput.textDirection = TEXT_DIRECTION_LOCALE
                }
            }
        }

        edInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including clearText and the clear button, so the clear
                // icon hides whenever the field empties.
                binding.ivEdDelete.visibility =
                    if (s == null || s.isEmpty()) GONE else VISIBLE
            }
        })
        edInput.hint = hint
        binding.ivEdDelete.setGlobalDebouncedClick {
            edInput.setText("")
        }
        binding.ivEdPassword.setGlobalDebouncedClick {
            // Reads the state before flipping it: selected (plain) switches to masked, then the
            // selection toggles.
            if (binding.ivEdPassword.isSelected) {
                edInput.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            } else {
                edInput.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            }
            binding.ivEdPassword.isSelected = !binding.ivEdPassword.isSelected
            // Keeps the cursor at the end after the transformation changes.
            edInput.setSelection(edInput.text.length)
        }
        //设置背景
        edInput.setOnFocusChangeListener { v, hasFocus ->
            this.setBackgroundResource(if (hasFocus) R.drawable.selector_editview_input_focused_bg else R.drawable.selector_editview_input_bg)
        }
        // Initial unfocused background; the focus listener above switches it afterwards.
        setBackgroundResource(R.drawable.selector_editview_input_bg)
    }

    /**
     * Leaving this empty stops the row's selected state, set by shake, from reaching the children;
     * otherwise ivEdPassword's selected flag, which tracks plain-text mode, would be overwritten.
     */
    override fun dispatchSetSelected(selected: Boolean) {
        //防止内部子view被选中状态
    }

    //清空内容
    fun clearText() {
        binding.edInput.setText("")
    }

    //取消选中状态
    fun deselect() {
        // Undoes shake's selected state and drops focus, which also restores the unfocused
        // background through the focus listener.
        isSelected = false
        binding.edInput.clearFocus()
    }

    //抖动
    fun shake() {
        this.isSelected = true
        //抖动动画
        val shakeAnimator = ObjectAnimator.ofFloat(
            this, "translationX", -4.dpToPx().toFloat(),
            4.dpToPx().toFloat(),
            -2.dpToPx().toFloat(),
            2.dpToPx().toFloat(), 0f
        )
        shakeAnimator.duration = 200
        shakeAnimator.start()
    }

    //获取EditText
    fun getEditText(): EditText {
        return binding.edInput
    }

    fun getText(): String {
        // Surrounding whitespace is trimmed, so "  ab " returns "ab"; a null text gives an empty
        // string.
        return binding.edInput.text?.trim()?.toString() ?: ""
    }
}
