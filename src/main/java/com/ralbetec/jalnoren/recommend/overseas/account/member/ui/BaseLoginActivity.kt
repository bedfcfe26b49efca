/*
 * Base for login screens: it reports how the login ended when the screen finishes. After
 * super.finish, the current login state decides whether a "success" or "cancel" result is sent to
 * the game process that launched the screen. On success, a login state change is also broadcast to
 * every registered game process. An optional exit page named in the intent is then started.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.ui

import android.content.Intent
import android.text.TextUtils
import androidx.viewbinding.ViewBinding
import com.ralbetec.android.gameengine.library.BBGameEngine
import com.ralbetec.android.gameengine.library.process.GameEngineProcessInfoManager
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.utils.ProcessUtils

abstract class BaseLoginActivity<VB : ViewBinding> : BaseActivity<VB>() {
    override fun finish() {
        super.finish()
        if (UserCenterHelper.getInstance().isLoggedIn) {
            notifyLoginResult("success")
            notifyLoginStateChanged()
        } else {
            notifyLoginResult("cancel")
        }
        // A non-empty KeySpecifyExitPage extra is treated as a class name in this app's package
        // and started explicitly after closing.
        intent.getStringExtra("KeySpecifyExitPage")?.takeIf { it.isNotEmpty() }?.let {
            val intent = Intent().apply {
                setClassName(this@BaseLoginActivity, it)
            }
            startActivity(intent)
        }
    }

    abstract override val pageName: String

    private fun notifyLoginResult(result: String) {
        // The callback is sent only when the process_name extra names a game process according to
        // ProcessUtils. Otherwise the result is dropped.
        intent.getStringExtra("process_name")?.takeIf { ProcessUtils.isGameProcessName(it) }?.let {
            BBGameEngine.getInstance().callGameCallback(
                it,
                "LoginCallback",
                "LoginCallback",
                result
            )
        }
    }

    private fun notifyLoginStateChanged() {
        // Sends "login" to each process key held by the messenger registry, skipping empty keys.
        GameEngineProcessInfoManager.getInstance().messengers.keys.forEach {
            if (!TextUtils.isEmpty(it)) {
                BBGameEngine.getInstance().callGameCallback(
                    it,
                    "LoginStateChange",
                    "LoginStateChange",
                    "login"
                )
            }
        }
    }
}
