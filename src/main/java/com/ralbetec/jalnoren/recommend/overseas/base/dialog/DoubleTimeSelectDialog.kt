/*
 * Shows a titled dialog with two wheel pickers, each filled from a string array in the arguments
 * and started at a preselected string. On confirm, each wheel's selected index is looked up in its
 * array, and both strings go to DoubleTimeCallback.onConfirm together with a handler that
 * dismisses the dialog. That way the caller decides whether the dialog closes. Cancel reports
 * onCancel and always closes. The callback is held only in a field set by newInstance, so an
 * instance recreated without it dismisses itself in initData.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogDoubleTimeSelectBinding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.weigan.loopview.LoopView

class DoubleTimeSelectDialog : BaseDialogFragment<DialogDoubleTimeSelectBinding>() {

    /**
     * Null after system recreation, because only newInstance assigns it; initData checks for this.
     */
    private var callback: DoubleTimeCallback? = null
    /**
     * Read lazily from the arguments; a missing array becomes empty, and then any index lookup on
     * it fails.
     */
    private val firstTimeArray by lazy {
        readFirstTimeArray()
    }
    private val secondTimeArray by lazy {
        readSecondTimeArray()
    }

    companion object {
        fun newInstance(
            title: String,
            firstTimeArray: Array<String>,
            secondTimeArray: Array<String>,
            selectedFirstTime: String,
            selectedSecondTime: String,
            doubleTimeCallback: DoubleTimeCallback
        ): DoubleTimeSelectDialog {
            val args = Bundle().apply {
                putString("title", title)
                putStringArray("first_time_array", firstTimeArray)
                putStringArray("second_time_array", secondTimeArray)
                putString("selected_first_time", selectedFirstTime)
                putString("selected_second_time", selectedSecondTime)
            }
            val fragment = DoubleTimeSelectDialog().apply {
                arguments = args
                this.callback = doubleTimeCallback
            }
            return fragment
        }
    }

    private fun readFirstTimeArray(): Array<String> {
        return arguments?.getStringArray("first_time_array") ?: arrayOf()
    }

    private fun readSecondTimeArray(): Array<String> {
        return arguments?.getStringArray("second_time_array") ?: arrayOf()
    }

    /**
     * Fills one wheel and starts it at selectedTime's index. For example, items ["21:00", "21:30",
     * "22:00"] with "21:30" start at 1, while a string that is not in the list gives indexOf's -1.
     */
    private fun setupLoopView(loopView: LoopView, timeList: List<String>, selectedTime: String) {
        loopView.setItems(timeList)
        // 设置初始位置
        loopView.setInitPosition(timeList.indexOf(selectedTime))
        // 设置字体样式
        loopView.setCenterTextColor(
            ResourcesCompat.getColor(
                loopView.context.resources,
                R.color.setting_time_loop_center_text,
                null
            )
        )
        loopView.setOuterTextColor(
            ResourcesCompat.getColor(
                loopView.context.resources,
                R.color.setting_time_loop_outer_text,
                null
            )
        )
        // 设置分割线的颜色
        loopView.setDividerColor(
            ResourcesCompat.getColor(
                loopView.context.resources,
                R.color.setting_time_loop_divider,
                null
            )
        )
        // 设置可见条目数
        loopView.setItemsVisibleCount(5)
        loopView.setNotLoop()
        loopView.setTextSize(16f)
    }

    override fun initViews() {
    }

    override fun initListeners() {
        binding?.apply {
            // Cancel always closes, right after telling the callback.
            tvCancelBtn.setGlobalDebouncedClick {
                callback?.onCancel()
                dismissAllowingStateLoss()
            }
            // 点击了选择
            tvConfirmBtn.setGlobalDebouncedClick {
                try {
                    // selectedItem indexes into the arrays read from the arguments. Dismissal is
                    // handed to the callback as dismissHandler, so the dialog stays open unless
                    // the caller invokes it.
                    callback?.onConfirm(firstTimeArray[lpLoopFirst.selectedItem], secondTimeArray[lpLoopSecond.selectedItem]) {
                        dismissAllowingStateLoss()
                    }
                } catch (e: Exception) {
                    L.d(
                        "DoubleTimeSelectDialog", "onConfirm failed, error message = ${e.message}"
                    )
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Closes before binding anything when there is no callback, because confirm and cancel
        // would have no receiver.
        if (callback == null) {
            dismissAllowingStateLoss()
            return
        }
        // Missing arguments fall back to empty strings, and an empty selection string is looked up
        // in the list like any other.
        val title = arguments?.getString("title").orEmpty()
        val selectedFirstTime = arguments?.getString("selected_first_time").orEmpty()
        val selectedSecondTime = arguments?.getString("selected_second_time").orEmpty()
        binding?.apply {
            tvTitle.text = title
            setupLoopView(lpLoopFirst, firstTimeArray.toList(), selectedFirstTime)
            setupLoopView(lpLoopSecond, secondTimeArray.toList(), selectedSecondTime)
            // Gives the confirm button a rounded background sized from 26 dp converted to pixels.
            SkinCompatImpl.applyRoundedBackground(26.dpToPx(), tvConfirmBtn)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): DialogDoubleTimeSelectBinding {
        return DialogDoubleTimeSelectBinding.inflate(inflater, container, false)
    }
}
