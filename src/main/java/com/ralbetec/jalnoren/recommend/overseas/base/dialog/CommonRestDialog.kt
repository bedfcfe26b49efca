/*
 * Shows a rest-time dialog that plays a rest audio tip when it opens and reports page events
 * tagged with the caller's source. The back button closes it and calls IRestCallback.onBack. The
 * continue button instead opens a ParentCheckDialog, and only a passed check closes this dialog
 * and calls onContinue. Arguments carry the tip, the source and the parent-check source, but the
 * callback lives only in a field set by newInstance, so an instance the system recreates closes
 * itself at once. Mp3Player is shared by both dialogs and is stopped when the check passes, when
 * it is cancelled and when the view is destroyed.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogCommonRestBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player

/**
 * 通用的休息时间弹框
 */
class CommonRestDialog : BaseDialogFragment<DialogCommonRestBinding>() {

    /**
     * Receives the two ways out of the rest screen: continue after a passed parent check, or go
     * back.
     */
    interface IRestCallback {
        fun onContinue()
        fun onBack();
    }

    /**
     * Only newInstance sets this, and it is not saved in arguments, so it is null in an instance
     * the system recreates.
     */
    private var callback: IRestCallback? = null
    /**
     * Built on first use because it calls requireContext(), which only works while the fragment is
     * attached.
     */
    private val parentCheckDialog by lazy {
        createParentCheckDialog()
    }
    private val source by lazy {
        readSource()
    }

    companion object {

        /**
         * 创建弹框
         */
        fun newInstance(
            tip: String, source: String, parentCheckSource: String, callback: IRestCallback
        ): CommonRestDialog {
            val args = Bundle().apply {
                // This dialog's own views never show the tip; it is only read in
                // createParentCheckDialog and handed to ParentCheckDialog.
                putString("bundle_key_tip", tip)
                putString("bundle_key_source", source)
                putString("parent_check_source", parentCheckSource)
            }
            val fragment = CommonRestDialog().apply {
                arguments = args
                this.callback = callback
            }
            return fragment
        }
    }

    private fun createParentCheckDialog(): ParentCheckDialog {
        val tip =
            arguments?.getString("bundle_key_tip").orEmpty()
        val parentCheckSource = arguments?.getString("parent_check_source").orEmpty()
        return ParentCheckDialog(
            requireContext(),
            tip,
            object : ParentCheckInterface {
                override fun onFail() {
                    super.onFail()
                }
                // A passed check is the only path to onContinue, and the tip audio stops and this
                // rest dialog closes before the callback runs.
                override fun onPass() {
                    super.onPass()
                    Mp3Player.stop()
                    dismissAllowingStateLoss()

                    // 点击继续播放按钮，退出弹框，回到小程序
                    callback?.onContinue()
                }

                override fun onShow() {
                    super.onShow()
                }

                // Cancelling the check only silences the tip; the rest dialog stays open, so the
                // user can try again or use the back button.
                override fun cancel() {
                    super.cancel()
                    Mp3Player.stop()
                }
            }
        ).withSource(parentCheckSource)
    }

    private fun readSource(): String {
        return arguments?.getString("bundle_key_source").orEmpty()
    }

    override fun initViews() {
    }

    override fun initListeners() {
        binding?.apply {
            ivBack.setGlobalDebouncedClick {
                dismissAllowingStateLoss()
                callback?.onBack()
                EventsReporter.restPageClick("点击返回键", source)
            }
            // Continue does not close the dialog directly; it plays the parent-check tip and shows
            // the check, and the check's onPass finishes the flow.
            tvContinuePlay.setGlobalDebouncedClick {
                Mp3Player.playRaw(context, R.raw.tip_parent_check_use_function)
                // 刷新表情
                parentCheckDialog.refreshExpression()
                parentCheckDialog.show()
                // 点击继续播放按钮 其實是播放		parentCheck使用功能，
                EventsReporter.restPageClick("点击关闭按钮", source)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 从保存的状态恢复时直接关闭
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        Mp3Player.playRaw(context, R.raw.tip_mini_program_rest_time)
        EventsReporter.restPageClick("进入休息页面", source)
    }

    override fun isCancelableByUser(): Boolean {
        return false
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): DialogCommonRestBinding {
        return DialogCommonRestBinding.inflate(inflater, container, false)
    }

    /**
     * Stops the audio and closes the check window so that neither outlives this dialog's views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        parentCheckDialog.dismiss()
        Mp3Player.stop()
    }

    override fun onResume() {
        super.onResume()
        // Hides the status and navigation bars on the dialog's own window 200 ms after resume.
        binding?.root?.postDelayed({
            dialog?.window?.apply {
                WindowCompatExt.setStatusBarVisible(this, false)
                WindowCompatExt.setNavBarVisible(this, false)
            }
        }, 200)
    }

    override fun onStart() {
        // The window is non-focusable only while super.onStart() shows it, and is then made
        // focusable again so the buttons can receive input.
        dialog?.window?.setFlags(FLAG_NOT_FOCUSABLE, FLAG_NOT_FOCUSABLE)
        super.onStart()
        dialog?.window?.clearFlags(FLAG_NOT_FOCUSABLE)
    }
}
