/*
 * Shows a wheel picker over a list of time strings and returns the confirmed one through a
 * SingleTimeCallback. newInstance stores the title, the time array and the preselected time in the
 * arguments and holds the callback in a field. initData copies the array into timeItems, feeds it
 * to lpLoop and sets the start position. Confirm looks up the wheel's selectedItem in that same
 * list, while cancel and an allowed root tap call onCancel; every path then closes the dialog.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSingleDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogSingleTimeSelectBinding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl

class SingleTimeSelectDialog : BaseDialogFragment<DialogSingleTimeSelectBinding>() {

    private var callback: SingleTimeCallback? = null

    /**
     * Holds the same order as the list given to lpLoop, so a wheel index maps straight to an entry
     * here.
     */
    private var timeItems: List<String> = emptyList()

    companion object {
        fun newInstance(
            title: String,
            timeArray: Array<String>,
            selectedTime: String,
            callback: SingleTimeCallback
        ): SingleTimeSelectDialog {
            val args = Bundle()
            args.putString("title", title)
            args.putStringArray("time_array", timeArray)
            args.putString("selected_time", selectedTime)
            val fragment = SingleTimeSelectDialog()
            fragment.arguments = args
            fragment.setCallback(callback)
            return fragment
        }
    }

    private fun setCallback(callback: SingleTimeCallback?) {
        this.callback = callback
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogSingleTimeSelectBinding =
        DialogSingleTimeSelectBinding.inflate(layoutInflater, container, false)


    override fun initViews() {

    }

    override fun initListeners() {
        binding?.apply {
            root.setSingleDebouncedClick { onRootClick(it) }
            clContainer.setSingleDebouncedClick { onContainerClick(it) }
            tvCancelBtn.setSingleDebouncedClick { onCancelClick(it) }
            tvConfirmBtn.setSingleDebouncedClick { onConfirmClick(it) }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The callback is not saved in the Bundle, so a rebuilt dialog has none and closes before
        // showing.
        callback?:run {
            dismissAllowingStateLoss()
            return
        }
        val title = arguments?.getString("title", "")
        timeItems = arguments?.getStringArray("time_array")?.toList() ?: emptyList()
        val selectedTime = arguments?.getString("selected_time", "")

        binding?.apply {
            tvTitle?.text = title
            SkinCompatImpl.applyRoundedBackground(26.dpToPx(), tvConfirmBtn)
        }
        binding?.lpLoop?.apply {
            setItems(timeItems)
            // Example: with ["08:00", "09:00", "10:00"] and selected "09:00", indexOf gives 1 and
            // the wheel starts on the second entry.
            setInitPosition(timeItems.indexOf(selectedTime))
            setCenterTextColor(ResourcesCompat.getColor(context.resources, R.color.setting_time_loop_center_text, null))
            setOuterTextColor(ResourcesCompat.getColor(context.resources, R.color.setting_time_loop_outer_text, null))
            setDividerColor(ResourcesCompat.getColor(context.resources, R.color.setting_time_loop_divider, null))
            setItemsVisibleCount(5)
            setNotLoop()
            setTextSize(16F)
        }
    }

    private fun onRootClick(v: View) {
        if (isOutsideTouchCancelable()) {
            callback?.onCancel()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Giving the container a click listener makes it take taps on the content itself, so those
     * taps never reach the root listener that cancels.
     */
    private fun onContainerClick(v: View) {

    }

    private fun onCancelClick(v: View) {
        callback?.onCancel()
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(v: View) {
        binding?.lpLoop?.apply {
            // Continuing the example, if the user scrolls to index 2, "10:00" is sent to
            // onTimeSelected.
            val index = selectedItem
            callback?.onTimeSelected(timeItems[index])
            dismissAllowingStateLoss()
        }
    }
}
