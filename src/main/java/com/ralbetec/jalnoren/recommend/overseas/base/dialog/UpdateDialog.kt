/*
 * Shows an app update prompt in forced or soft mode, chosen by a flag in the fragment arguments
 * that initData copies into isForceUpdate. The flag decides the cancel rules, the quit label,
 * which analytics events are sent and what the buttons do. The update button opens the store page
 * for this app's own package. In forced mode none of the handlers dismisses the dialog, so leaving
 * is left to the callback or to finishing the host activity.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSoundDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogUpdateBinding
import com.ralbetec.jalnoren.recommend.overseas.base.utils.MarketUtil

class UpdateDialog : BaseDialogFragment<DialogUpdateBinding>() {
    /**
     * 回调接口
     */
    interface IUpdateDialogCallback {
        fun onUpgrade() //更新 升级时返回
        fun onExit()
    }

    /**
     * Starts true and is replaced only in initData, so until then both cancel checks below return
     * false.
     */
    private var isForceUpdate = true //默认强制更新
    private var callback: IUpdateDialogCallback? = null

    override fun isCancelableByUser(): Boolean {
        return !isForceUpdate
    }

    override fun isOutsideTouchCancelable(): Boolean {
        return !isForceUpdate
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogUpdateBinding {
        return DialogUpdateBinding.inflate(inflater, container, false)
    }

    /**
     * 跳转应用市场
     */
    private fun openAppMarket() {
        // Returns quietly when the fragment is detached; otherwise it opens the store entry for
        // the running app's own package name.
        val context = context ?: return
        val appPackageName = context.packageName
        MarketUtil.openMarket(context, appPackageName)
    }


    companion object {
        /**
         * 创建对话框实例
         */
        fun newInstance(
            title: String?,
            desc: String?,
            isForeUpdate: Boolean,
            callback: IUpdateDialogCallback?
        ): UpdateDialog {
            val bundle = Bundle().apply {
                putString(BUNDLE_KEY_TITLE, title)
                putString(BUNDLE_KEY_DESC, desc)
                putBoolean(BUNDLE_KEY_IS_FORE_UPDATE, isForeUpdate)
            }
            // The callback is a plain field, so it is lost on recreation while the arguments
            // survive.
            return UpdateDialog().apply {
                arguments = bundle
                this.callback = callback
            }
        }

        // Bundle存储的key
        private const val BUNDLE_KEY_TITLE = "bundle_key_title"
        private const val BUNDLE_KEY_DESC = "bundle_key_desc"
        private const val BUNDLE_KEY_IS_FORE_UPDATE = "bundle_key_is_fore_update"
    }

    override fun initViews() {
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState 保存的实例状态
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Missing arguments or a missing flag both fall back to true, which means forced mode.
        isForceUpdate = arguments?.getBoolean(BUNDLE_KEY_IS_FORE_UPDATE, true) ?: true
        if (isForceUpdate) {
            // Logged on every initData run, including after restore, because this dialog has no
            // savedInstanceState check. After a restore, callback is null, so onUpgrade is skipped
            // and quitting finishes the host activity instead of calling onExit.
            EventsReporter.dialogClick("强更二次确认弹窗", "强更二次确认弹窗-出现")
        } else {
            EventsReporter.dialogClick("软更二次确认弹窗", "软更二次确认弹窗-出现")
        }

        binding?.apply {
            // A null or empty title falls back to a string resource; for example, a null title
            // shows dialog_update_title.
            tvTitle.text = arguments?.getString(BUNDLE_KEY_TITLE).takeIf { !it.isNullOrEmpty() }
                ?: StringUtils.getString(R.string.dialog_update_title)
            tvDesc.text = arguments?.getString(BUNDLE_KEY_DESC).takeIf { !it.isNullOrEmpty() }
                ?: StringUtils.getString(R.string.dialog_update_desc)

            // Forced mode labels this button as quitting the update and soft mode as a plain
            // cancel, which matches what onQuitClick does in each mode.
            tvQuit.setText(
                if (isForceUpdate) {
                    R.string.dialog_update_quit_update
                } else {
                    R.string.dialog_btn_cancel
                }
            )
        }
    }

    override fun initListeners() {
        binding?.apply {
            root.setSoundDebouncedClick { onOutsideClick() }
            llContainer.setSoundDebouncedClick { onBlankClick() }
            tvMandatoryUpdate.setSoundDebouncedClick { onUpdateClick() }
            tvQuit.setSoundDebouncedClick { onQuitClick() }
        }
    }

    /**
     * 点击遮罩层事件处理
     */
    private fun onOutsideClick() {
        // isOutsideTouchCancelable returns !isForceUpdate, so only soft mode gets past this check,
        // and there the mask event is logged after the dialog closes.
        if (isOutsideTouchCancelable()) {
            dismissAllowingStateLoss()
            if (!isForceUpdate) {
                EventsReporter.dialogClick("软更二次确认弹窗", "软更二次确认弹窗-遮罩")
            }
        }
    }

    /**
     * 点击空白区域处理
     */
    private fun onBlankClick() {
        // 空方法，不处理点击事件
    }

    /**
     * 点击升级按钮处理
     */
    private fun onUpdateClick() {
        // The store opens in both modes, but neither branch dismisses the dialog.
        openAppMarket()
        if (isForceUpdate) {
            callback?.onUpgrade()
            EventsReporter.dialogClick("强更二次确认弹窗", "强更二次确认弹窗-升级")
        } else {
            EventsReporter.dialogClick("软更二次确认弹窗", "软更二次确认弹窗-升级")
        }
    }

    /**
     * 点击退出按钮处理
     */
    private fun onQuitClick() {
        // In forced mode the dialog stays open and leaving is up to onExit, or the host activity
        // is finished when no callback is set. In soft mode it only dismisses and sends no callback.
        if (isForceUpdate) {
            // onExit returns Unit, which is non-null, so the Elvis branch runs only when callback
            // itself is null.
            callback?.onExit() ?: activity?.finish()
            EventsReporter.dialogClick("强更二次确认弹窗", "强更二次确认弹窗-退出APP")
        } else {
            dismissAllowingStateLoss()
            EventsReporter.dialogClick("软更二次确认弹窗", "软更二次确认弹窗-取消")
        }
    }
}
