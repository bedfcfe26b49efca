/*
 * Shows a login prompt dialog to signed-out users and keeps two one-off flags in companion state
 * for the life of the process. The three public show methods only pick a description string and a
 * skin flag, then pass them to tipForLogin. For a logged-in user, tipForLogin runs the callback at
 * once; otherwise it builds a Tip2Dialog whose button and dismiss hooks report click events and
 * route to the login page. tryRegisterGame and claimTipShown are separate gates that let callers
 * act once per ident or once overall.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.helper

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.Tip2Dialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.Tip2DialogCallback

/**
 * @desc：登录相关提示弹窗辅助类
 */
class LoginTipHelper {
    companion object {
        /**
         * Idents accepted by tryRegisterGame; the list only grows, so each accepted ident
         * registers at most once per process.
         */
        val gameIdents: MutableList<String> = ArrayList()
        private fun tipForLogin(
            activity: FragmentActivity,
            sourceFrom: String,
            desc: String,
            applySkin: Boolean,
            callback: (() -> Unit)?
        ) {
            // A logged-in user never sees the dialog; the callback fires at once, and any
            // exception it throws is swallowed.
            if (UserCenterHelper.getInstance().isLoggedIn) {
                runCatching { callback?.invoke() }
                return
            }
            val loginBtn = activity.getString(R.string.account_login)
            val cancelBtn = activity.getString(R.string.dialog_account_login_btn_no)
            val title = activity.getString(R.string.account_login)
            Tip2Dialog.newInstance(
                title, cancelBtn, loginBtn, desc,
                object : Tip2DialogCallback {
                    override fun onShow() {
                        EventsReporter.dialogClick(
                            "登录引导弹窗",
                            "登录引导弹窗-出现"
                        )
                    }

                    // If the user logged in while away, for example on the login page opened by
                    // the second button, the dialog dismisses itself when it resumes.
                    override fun onResumed(dialogFragment: DialogFragment) {
                        if (UserCenterHelper.getInstance().isLoggedIn)
                            dialogFragment.dismissAllowingStateLoss()
                    }

                    override fun dismiss(isClickOutside: Boolean) {
                        EventsReporter.dialogClick(
                            "登录引导弹窗",
                            "登录引导弹窗-" + if (isClickOutside) "遮罩" else "关闭"
                        )
                    }

                    // The second button is login; it opens the login route with sourceFrom as
                    // from_str and does not invoke the callback, so callers get the callback only
                    // on cancel or when already logged in.
                    override fun onClickSecondBtn() {
                        EventsReporter.dialogClick(
                            "登录引导弹窗",
                            "登录引导弹窗-点击登录"
                        )
                        runCatching {
                            PageRouter
                                .buildPostcard("/account/login")
                                .with(bundleOf("from_str" to sourceFrom))
                                .navigation(activity)
                        }
                    }

                    override fun onClickFirstBtn() {
                        EventsReporter.dialogClick(
                            "登录引导弹窗",
                            "登录引导弹窗-点击取消"
                        )
                        runCatching { callback?.invoke() }
                    }
                },
                applySkin
            ).show(activity.supportFragmentManager, "Tip2Dialog")
        }

        fun tryRegisterGame(gameIdent: String): Boolean {
            // Only these two idents are tracked; any other returns false and is not stored. For
            // "cat", the first call adds it and returns true, and later calls return false.
            if (gameIdent != "cat" && gameIdent != "princess13.0")
                return false
            val exist = gameIdents.contains(gameIdent)
            if (!exist)
                gameIdents.add(gameIdent)
            return !exist
        }

        var tipShown = false
        /**
         * Returns true at most once per process while logged out; calls made while logged in
         * return false without consuming the flag.
         */
        fun claimTipShown(): Boolean {
            if (UserCenterHelper.getInstance().isLoggedIn)
                return false
            if (tipShown)
                return false
            tipShown = true
            return true

        }

        /**
         * 显示保存账号登录提示弹窗
         * 自动从资源文件中读取描述文本
         * 来源类型：账号数据同步的子包引导
         *
         * @param activity Activity上下文
         * @param callback 已登录或点击取消后的回调函数
         */
        fun showSaveAccountTip(activity: FragmentActivity, callback: () -> Unit) {
            val desc = activity.getString(R.string.dialog_account_login_save_desc)
            tipForLogin(activity, "账号数据同步的子包引导", desc, true, callback)
        }

        fun showSuggestTip(
            activity: FragmentActivity,
            sourceFrom: String,
            callback: (() -> Unit)? = null
        ) {
            val desc = activity.getString(R.string.dialog_account_login_suggest_desc)
            tipForLogin(activity, sourceFrom, desc, true, callback)
        }

        fun showSuggestTipWithoutSkin(
            activity: FragmentActivity,
            sourceFrom: String,
            callback: (() -> Unit)?
        ) {
            val desc = activity.getString(R.string.dialog_account_login_suggest_desc)
            tipForLogin(activity, sourceFrom, desc, false, callback)
        }
    }
}
