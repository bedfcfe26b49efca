/*
 * Shows the age-group picker as a dialog fragment and forwards its lifecycle to an
 * AgeLevelSelectCallback. Create it with newInstance, which stores showByClick in the arguments
 * and sets the callback. The callback lives only in a field, so an instance created any other way
 * skips every callback call. initView reads the flag, marks the stored level and then calls
 * onShow. Tapping a level card hands a bean to the callback and dismisses the dialog, and
 * onDismiss then calls the callback's dismiss. The same flag decides whether the close button, the
 * back key and outside taps can close the dialog.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickListener
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogAgeGroupSelectBinding

/**
 * 选择年龄的分组弹窗
 */
class GroupAgeSelectDialog : BaseDialogFragment<DialogAgeGroupSelectBinding>() {
    private var callback: AgeLevelSelectCallback? = null

    // 当前的年龄分级
    private var ageLevel = 0
    private var showByClick = false  // false 表示首次启动的引导弹窗 true 点击年龄选择后弹窗

    private fun updateCloseButton() {
        binding?.ivClose?.visibility = if (showByClick) View.VISIBLE else View.GONE
    }

    private fun updateAgeSelection(ageLevel: Int) {
        // Every mark is cleared before one is set, so only levels 1 and 3 get a highlight. Any
        // other level, such as 0, leaves both cards unselected.
        binding?.let { b ->
            // 重置所有
            b.rlAgeLevel1.isSelected = false
            b.rlAgeLevel3.isSelected = false
            b.ivAgeOne.isSelected = false
            b.ivAgeThree.isSelected = false
            b.ivSelectedOne.visibility = View.GONE
            b.ivSelectedThree.visibility = View.GONE
            // 选择对应
            when (ageLevel) {

                1 -> {
                    b.rlAgeLevel1.isSelected = true
                    b.ivSelectedOne.visibility = View.VISIBLE
                    b.ivAgeOne.isSelected = true
                }
                3 -> {
                    b.rlAgeLevel3.isSelected = true
                    b.ivSelectedThree.visibility = View.VISIBLE
                    b.ivAgeThree.isSelected = true
                }
            }
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogAgeGroupSelectBinding {
        return DialogAgeGroupSelectBinding.inflate(inflater, container, false)
    }

    override fun initData() {}

    override fun bindViewEvent() {
        binding?.let { b ->
            b.dialogBg.setClickListener {
                // Background taps close the dialog only when it was opened by a click. In the
                // guide, the level cards are the only close path in this fragment.
                if (isTouchOutsideCancelable()) dismissAllowingStateLoss()
            }
            // The card gets its own empty handler, so taps on it do nothing instead of reaching
            // the background.
            b.llContainer.setClickListener {}
            // 关闭
            b.ivClose.setClickListener {
                dismissAllowingStateLoss()
            }
            b.flAgeLevel1.setClickListener {
                // The callback runs before dismissal, so the level is saved and reported before
                // onDismiss stops the prompt.
                callback?.onClickAgeLevelView(
                    AgeGuidConfigBean(
                        showByClick,
                        1,
                        6
                    )
                )
                dismissAllowingStateLoss()
            }
            b.flAgeLevel3.setClickListener {
                callback?.onClickAgeLevelView(
                    AgeGuidConfigBean(
                        showByClick,
                        3,
                        7
                    )
                )
                dismissAllowingStateLoss()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 从bundle中得到展示逻辑是点击年龄弹窗 还是首次跳转弹窗
        showByClick = arguments?.getBoolean("key_bundle_show_way")
            ?: false
        // 根据展示逻辑 来初始化view 两个有点区别
        ageLevel = AgePageHelper.getAgeLevel()
        updateCloseButton()
        updateAgeSelection(ageLevel)
        // 准备完毕后 调用回调
        callback?.onShow(showByClick)
    }

    override fun isBackCancelable(): Boolean {
        return showByClick
    }

    override fun isTouchOutsideCancelable(): Boolean {
        return showByClick
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs whichever path closed the dialog, so the callback's audio and timer are
        // stopped each time.
        callback?.dismiss(
            false, showByClick,

            )
    }

    override fun onPause() {
        super.onPause()
        callback?.onPause(showByClick)
    }

    override fun onResume() {
        super.onResume()
        callback?.onResume(showByClick)
    }

    companion object {
        /**
         * @param callback 选择年龄的回调
         * @param showByClick false 表示首次启动的引导弹窗 true 点击年龄选择后弹窗
         */
        fun newInstance(
            callback: AgeLevelSelectCallback,
            showByClick: Boolean,
        ) = GroupAgeSelectDialog().apply {
            this@apply.arguments = Bundle().apply {
                putBoolean("key_bundle_show_way", showByClick)
            }
            this@apply.callback = callback
        }
    }
}
