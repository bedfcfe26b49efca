/*
 * A Handler on the main looper that turns numbered payment messages into UI work on a host
 * activity. The activity is held weakly, so messages do nothing once it is gone. handleMessage
 * itself handles codes 1–4: show loading, hide loading, error toast, and hide plus close. Any
 * other code goes to the subclass's handlePayMessage. During that call subclasses set lastAction
 * and finishAfterHandle. After the dispatch, the base hides loading if an action was recorded and
 * finishes the activity if the flag is set. The toast and dialog helpers are shared with
 * subclasses.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.handler

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialogSingleBtnCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipSingleBtnDialog
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import java.lang.ref.WeakReference

abstract class BasePayHandler(host: FragmentActivity) :
    Handler(Looper.getMainLooper()) {
    /**
     * Every entry point reads this reference and returns early when the activity has been
     * collected.
     */
    protected val hostRef = WeakReference(host)
    /**
     * This flag is never cleared here. Once set, it also applies to later messages until a
     * subclass sets it again.
     */
    private var finishAfterHandle: Boolean = false
    private var toastEnabled: Boolean = true
    private var closeEnabled: Boolean = true
    /**
     * A non-empty value means a subclass finished a step that should drop the loading view.
     * handleMessage consumes it and resets it after each dispatch.
     */
    private var lastAction: String = ""

    /**
     * When needTitle is false the title is an empty string. canCanceled controls closing by back
     * press and by touching outside. A context that is not a BaseActivity shows nothing.
     */
    private fun showLoading(needTitle: Boolean, ctx: Context, canCanceled: Boolean) {
        L.debugFormat("Feat-pay", "显示弹窗...")
        (ctx as? BaseActivity<*>)?.showLoadingView(title = if (needTitle) StringUtils.getString(R.string.googlepay_paying_dialog_msg) else "", isCanceledOnClickBack = canCanceled, isCanceledOnTouchOutside = canCanceled)
    }

    fun finishActivity(activity: Activity?){
        L.debugFormat("Feat-pay", "关闭页面...")
        activity?.finish()
        // Passing 0 for both animations removes the transition when the page closes.
        activity?.overridePendingTransition(0, 0)
    }

    fun finishHost(){
        val activity = hostRef.get() ?: return
        finishActivity(activity)
    }

    /**
     * The block runs before hiding. With the default null ctx nothing is hidden; the block runs
     * and the log is written.
     */
    fun dismissLoading(ctx: Context? = null, block: (() -> Unit)? = null) {
        block?.invoke()
        (ctx as? BaseActivity<*>)?.hideLoadingView()
        L.debugFormat("Feat-pay", "关闭弹窗...")
    }

    protected fun setLastAction(value: String) {
        this.lastAction = value
    }

    protected fun setFinishAfterHandle(value: Boolean) {
        this.finishAfterHandle = value
    }

    abstract fun handlePayMessage(context: Context, message: Message)

    @Suppress("KotlinConstantConditions")
    override fun handleMessage(msg: Message) {
        val activity = hostRef.get() ?: return
        when (msg.what) {
            // 关闭加载弹窗
            2 -> dismissLoading(activity)
            // 显示加载弹窗
            1 -> {
                // arg1 为 3 时不显示标题
                val ext = msg.obj as? PayHandlerObjExt
                // arg1 == 3 hides the title. The view is cancelable only if obj is a
                // PayHandlerObjExt with loadingCanCanceled == true. For example, a null obj gives
                // a loading view that cannot be cancelled.
                showLoading(
                    msg.arg1 != 3,
                    activity,
                    ext?.loadingCanCanceled == true
                )
            }
            // 提示错误信息并关闭加载弹窗
            3 -> {
                // Kotlin's toString on a null obj returns the text "null", so a null payload shows
                // that text as the toast.
                msg.obj.toString().run {
                    showErrorToast(msg.obj.toString())
                    dismissLoading(activity)
                }
            }
            // 关闭加载弹窗并关闭页面
            4 -> {
                dismissLoading(activity)
                finishHost()
            }
            else -> handlePayMessage(activity, msg)
        }
        // dismiss loading once an action has been recorded
        if (!lastAction.isNullOrEmpty()) {
            dismissLoading(activity)
            lastAction = ""
        }
        // `and` does not short-circuit, so both sides are evaluated. closeEnabled is never
        // reassigned in this class, so finishing depends on finishAfterHandle alone.
        if (finishAfterHandle and closeEnabled) {
            finishActivity(activity)
        }
    }

    fun showTipDialog(title: String, desc: String, btnTitle: String? = null, closeActivity: Boolean, clickBtn: (() -> Unit)? = null){
        // No dialog is shown when the host is collected or not alive.
        if(hostRef.get() == null || !ActivityUtils.isActivityAlive(hostRef.get())) {
            return
        }
        val fragmentManager = hostRef.get()?.supportFragmentManager ?: return
        // The constructor takes title, then button text, then description. A null btnTitle falls
        // back to the common OK string.
        TipSingleBtnDialog.newInstance(title,btnTitle ?: BBModuleManager.getContext().getString(R.string.common_ok),desc, object : TipDialogSingleBtnCallback {
            override fun onShow() {
            }

            // Any dismissal, including a tap outside, closes the host when closeActivity is set.
            override fun dismiss(isClickOutside: Boolean) {
                if(closeActivity) {
                    finishHost()
                }
            }

            override fun onSecondBtnClick() {
                clickBtn?.invoke();
                if(closeActivity) {
                    finishHost()
                }
            }

        }).show(fragmentManager, "TipDialog")
    }

    /**
     * Normal toasts are gated by toastEnabled. The error variants below always show, and they use
     * the long duration.
     */
    fun showToastRes(toast: Int) {
        if (toastEnabled) {
            ToastTips.showShortStyled(StringUtils.getString(toast))
        }
    }

    fun showToast(toast: String) {
        if (toastEnabled) {
            ToastTips.showShortStyled(toast)
        }
    }

    fun showErrorToastRes(toast: Int) {
        ToastTips.showLongStyled(StringUtils.getString(toast))
    }

    fun showErrorToast(toast: String) {
        ToastTips.showLongStyled(toast)
    }
}
