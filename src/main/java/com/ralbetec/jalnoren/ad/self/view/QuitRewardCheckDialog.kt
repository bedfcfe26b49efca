/*
 * Asks the user whether to give up a reward video and reports the answer through result. It
 * reports true for the give-up button and false for continue, back press or cancel. onCreate fills
 * the whole window with a transparent inflated layout, wires the buttons and paints their rounded
 * backgrounds. show and each regain of focus re-apply the flags that hide the status and
 * navigation bars.
 */
package com.ralbetec.jalnoren.ad.self.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralbetec.jalnoren.ad.self_owned_media.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder

/**
 * @Desc: 退出激励弹窗
 **/
class QuitRewardCheckDialog(context: Context, val result: ((Boolean) -> Unit)?) : Dialog(context) {
    /**
     * Inflated on first access in onCreate; no parent is given because setContentView attaches it.
     */
    private val containView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.ad_self_view_reward_video_quit_dialog, null)
    }
    private lateinit var tvGiveUp: TextView
    private lateinit var tvContinue: TextView
    private lateinit var rlParent: RelativeLayout
    private lateinit var viewPlaceHolder: View

    /**
     * Reports false before closing; back press does not reach here because onBackPressed never
     * calls super.
     */
    override fun cancel() {
        result?.invoke(false)
        super.cancel()
    }

    /**
     * 隐藏底部虚拟按键
     */
    protected fun hideNavigation() {
        setSystemUiInVisibilityHide()
    }

    override fun onBackPressed() {
        result?.invoke(false)
        safetyDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(containView)
        setCanceledOnTouchOutside(false)
        //处理全屏显示
        window?.run {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            // Keeps the system's force-dark mode from recolouring the dialog; the property exists
            // only from API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //29
                decorView.isForceDarkAllowed = false
            }
        }

        tvContinue = containView.findViewById(R.id.tv_continue)!!
        tvGiveUp = containView.findViewById(R.id.tv_give_up)!!
        rlParent = containView.findViewById(R.id.rl_parent)!!
        viewPlaceHolder = containView.findViewById(R.id.view_placeholder)!!
        tvContinue.setOnClickListener {
            result?.invoke(false)
            safetyDismiss()
        }
        tvGiveUp.setOnClickListener {
            result?.invoke(true)
            safetyDismiss()
        }
        // 消费点击事件
        rlParent.setOnClickListener {
        }
        ShapeBuilder.create().colorRes(R.color.ad_self_reward_quit_give_up).cornerRadius(100f).applyTo(tvGiveUp)
        ShapeBuilder.create().colorRes(R.color.ad_self_reward_quit_continue).cornerRadius(100f).applyTo(tvContinue)
        // The panel's corners and the placeholder's top corners share 80f, so the placeholder's
        // top edge follows the panel's rounded top.
        ShapeBuilder.create().colorRes(R.color.ad_self_white).cornerRadius(80f).applyTo(rlParent)
        ShapeBuilder.create().colorRes(R.color.ad_self_reward_quit_place_holder).cornerRadii(80f, 80f, 0f, 0f).applyTo(viewPlaceHolder)
    }

    /**
     * Immersive flags can be cleared while focus is elsewhere, so they are set again whenever
     * focus returns.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideNavigation()
        }
    }

    /**
     * Sticky immersive shows the bars only briefly after an edge swipe, and the LAYOUT flags lay
     * content out as if the bars were absent.
     */
    protected fun setSystemUiInVisibilityHide() {
        //     5894   常驻隐藏导航  沉浸状态栏 透明触碰也可以设置透明导航/状态栏
        window?.decorView?.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // 隐藏导航栏
                View.SYSTEM_UI_FLAG_FULLSCREEN or // 隐藏状态栏
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
    }

    override fun show() {
        super.show()
        hideNavigation()
    }

    private fun safetyDismiss() {
        // With no owner activity there is no lifecycle to check, so dismiss is attempted and any
        // exception is only printed. With one, dismiss runs only while that activity is neither
        // destroyed nor finishing.
        if (ownerActivity == null) {
            try {
                dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        ownerActivity?.run {
            if (!this.isDestroyed && !this.isFinishing) {
                dismiss()
            }
        }
    }
}
