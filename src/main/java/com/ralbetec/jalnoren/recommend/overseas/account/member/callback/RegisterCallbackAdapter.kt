/*
 * Supplies empty bodies for the IRegisterCallBack methods, so a subclass or anonymous object
 * overrides only the registration events it needs. Because the class is abstract it must be
 * subclassed before use, and any event not overridden is ignored.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.callback

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IRegisterCallBack
import com.ralbetec.jalnoren.network.bean.ErrorEntity

abstract class RegisterCallbackAdapter : IRegisterCallBack {

    override fun onError(error: ErrorEntity?) {}

    override fun onCodeSent() {}

    override fun onSuccess2() {}

    override fun onRegisterSuccess() {}

    override fun showToast(msg: String?) {}

    override fun showLoadingDialog() {}

    override fun onFinish() {}

    override fun onRegisterStart() {}

    override fun onRegisterFailure() {}

    override fun hideLoadingDialog() {}

    override fun reLogin() {}
}
